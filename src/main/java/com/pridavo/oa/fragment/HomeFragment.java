/*
 * Builds the home dashboard: a pull-to-refresh scroll view whose content is a stack of widgets
 * described by the server. On bind the fragment registers itself in the application's watcher
 * list. It then either shows the cached "homeWidgets" response at once and fetches fresh data, or,
 * with no cache, starts a pull refresh that fetches it. Each load clears the layout, builds one
 * view per widget entry by its "data" type, applies the saved background index and may append the
 * edit widget. Refreshes are also started after a pause, after the UI was hidden in the
 * background, and from the no-data label; onDestroy undoes the registrations made in bindView.
 */
package com.pridavo.oa.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridavo.oa.AppExpireTool;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.MessageCenterActivity;
import com.pridavo.oa.content.WidgetSetActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.WatcherListener;
import com.pridavo.oa.model.JdWeatherBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.FCache;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.StatusBarUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.NoticeView;
import com.pridavo.oa.widget.mywidget.DocumentWidget;
import com.pridavo.oa.widget.mywidget.EmailWidget;
import com.pridavo.oa.widget.mywidget.FileWidget;
import com.pridavo.oa.widget.mywidget.FlowWidget;
import com.pridavo.oa.widget.mywidget.GridEventWidget;
import com.pridavo.oa.widget.mywidget.NewsWidget;
import com.pridavo.oa.widget.mywidget.NoticeWidget;
import com.pridavo.oa.widget.mywidget.SchduleWidget;
import com.pridavo.oa.widget.mywidget.WaitReadWidget;
import com.pridavo.oa.widget.mywidget.WeatherWidget;
import com.pridavo.oa.widget.mywidget.WebWidget;
import com.pridavo.oa.widget.mywidget.WorkWidget;
import com.pridavo.oa.widget.view.CircleTextView;
import com.pridavo.oa.widget.zxing.util.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener, WatcherListener {

    private TextView title;
    private ImageView topview_message;
    private LinearLayout layout;
    private LinearLayout bgLayout;
    private TextView count_day;
    private TextView mWidgetNum;
    private PullToRefreshScrollView scrollView;
    private WeatherWidget weatherWidget;
    private View todayeditWidget;

    private CircleTextView righttext;//待阅件
    private TextView nodata;

    private View ringView; //编辑按钮

    public static JdWeatherBean jdWeatherBean;

    private static final int REQUEST_CODE_QRCODE = 100;

    private RelativeLayout rl_notice;
    private NoticeView vNotice;
    private ImageView iv_close;
    /**
     * Days left as last reported by AppExpireTool; kept so the close button can pass the same
     * value to readExpireTips.
     */
    private int expireDay = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registers for updateNotify calls; onDestroy removes this same instance.
        MyApplication.getInstance().watched.add(this);
        initSet();
        // Clears the flag that onStart checks, so onStart refreshes only after the callback
        // installed by setExit sets it again.
        Cfg.saveBool("todaymessage", false);
        setExit();
    }


    public void initSet() {
        layout = (LinearLayout) mRootView.findViewById(R.id.today_scrollview_layout);
        title = (TextView) mRootView.findViewById(R.id.textTitleName);
        topview_message = (ImageView) mRootView.findViewById(R.id.topview_message);
        String procName = getActivity().getApplicationInfo().processName;
        title.setText(Cfg.loadStr("interfaceTitle", ""));

        nodata = (TextView) mRootView.findViewById(R.id.nodata);
        nodata.setOnClickListener(this);
        // 创建背景布局
        bgLayout = (LinearLayout) mRootView.findViewById(R.id.today_layout);
        // bg_count is a 1-based index into MainTabActivity.bg, stored as a string: the default "5"
        // selects bg[4].
        bgLayout.setBackgroundResource(MainTabActivity.bg[Integer.valueOf(Cfg.loadStr("bg_count", "5")) - 1]);

        righttext = (CircleTextView) mRootView.findViewById(R.id.topview_message_count);
        righttext.setBackgroundColor(getResources().getColor(R.color.red));
        righttext.setVisibility(View.GONE);

        final View editWidget = mRootView.findViewById(R.id.app_shot);
        editWidget.setOnClickListener(this);

        scrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.today_scrollview);
        // Only a pull from the top refreshes, and that pull calls onRefresh below.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);

        // Inflated once and added again after every load, because loadWidgetDataUI removes all
        // child views of layout first.
        todayeditWidget = View.inflate(getContext(), R.layout.widget_today_edit, null);

        count_day = (TextView) todayeditWidget.findViewById(R.id.count_day);
        count_day.setText(Html.fromHtml(Cfg.loadStr("server_word", "")));
        ringView = todayeditWidget.findViewById(R.id.ringView);
        ringView.setOnClickListener(this);
        topview_message.setOnClickListener(this);
        mWidgetNum = (TextView) todayeditWidget.findViewById(R.id.count_widget);


        //头部背景
        Toolbar mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        mToolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF3B8FF0, 0xFF3B8FF0}));
        StatusBarUtils.setGradientColor(getActivity(), mToolbar);

        // With a cached response the old widgets show at once and a network load replaces them;
        // without one, firstReFreshing starts the refresh once the header is measured.
        JSONObject jsonResult = FCache.get(getActivity()).getAsJSONObject("homeWidgets");
        if (jsonResult == null) {
            firstReFreshing();
        } else {
            loadCacheDataUI(jsonResult);
            getWidgetData();
        }

        initAppExpire();
    }

    private void initAppExpire() {
        // Expiry checks run only for owners reporting isSassOwner(); otherwise no request is made.
        if (!getOwner().isSassOwner()) return;
        RequestParams params = new RequestParams();
        RequestGet("/commonInfo/selectUserDate", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(o.toString());
                // When flag is true, object.days and object.endTimeStr go to checkExpire; the
                // listener it fires stores the day count and shows the notice. A failed request is
                // ignored.
                if (jsonObject.getBoolean("flag")) {
                    int days = jsonObject.getJSONObject("object").getIntValue("days");
                    String endTime = jsonObject.getJSONObject("object").getString("endTimeStr");
                    appExpireTool = new AppExpireTool.Builder()
                            .setContext(mActivity)
                            .setAppExpireListener(day -> {
                                expireDay = day;
                                showExpireNotice(day);
                            })
                            .build();
                    appExpireTool.checkExpire(days, endTime);
                }
            }

            @Override
            public void onFailure(Object msg) {

            }
        });

    }

    private AppExpireTool appExpireTool;

    private void showExpireNotice(int day) {
        rl_notice = mRootView.findViewById(R.id.rl_notice);
        iv_close = mRootView.findViewById(R.id.iv_close);
        vNotice = mRootView.findViewById(R.id.notice);

        // Waits 2000 ms on the calling thread's looper before starting NoticeView with the single
        // message built from day and showing the notice bar.
        new Handler().postDelayed(() -> {
            List<String> dataList = new ArrayList<>();
            dataList.add("您的应用还有" + day + "天到期,请及时联系管理员续期。");
            vNotice.start(dataList);

            rl_notice.setVisibility(View.VISIBLE);
        }, 2000);

        // Closing hides the bar and reports the stored expireDay to the tool, so it can record
        // that this tip was read.
        iv_close.setOnClickListener(v -> {
            rl_notice.setVisibility(View.GONE);
            if (appExpireTool != null) appExpireTool.readExpireTips(expireDay);
        });
    }


    /**
     * Set in onPause so the next onResume reloads the widgets once; it is false at creation, so
     * the first resume does not reload.
     */
    boolean refreshOnResume = false;
    int resultCode = 1;

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            getWidgetData();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        refreshOnResume = true;
    }


    @SuppressLint("StaticFieldLeak")
    public void firstReFreshing() {
        // Polls on a background thread every 200 ms until the scroll view's header has a positive
        // size, then starts the refresh on the UI thread, so the refresh begins only once the
        // header has a height. The loop keeps polling until getHeaderSize() becomes positive.
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Integer... paras) {
                while (scrollView.getHeaderSize() <= 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                scrollView.setRefreshing(true);
            }

        }.execute();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull reloads the widgets and also asks MainTabActivity to refresh the message count;
        // mContext must be that activity or the cast fails.
        getWidgetData();
        ((MainTabActivity) mContext).getMessageCount();
    }

    public void refreash() {
        // Posted to the scroll view so it runs after pending layout: it shows the refreshing
        // header, which leads to onRefresh, and scrolls the content back to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setRefreshing(true);
                scrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_shot:
                // Opens the QR scanner with request code 100 only once the camera permission is
                // granted; a refusal shows a short toast.
                getXxPermissions(new CallBack() {
                    @Override
                    public void onNext() {
                        CaptureActivity.show(getActivity(), REQUEST_CODE_QRCODE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort(R.string.rc_permission_grant_needed);

                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.nodata:
                // Hides the label, then starts a refresh after 500 ms; a failed load shows the
                // label again.
                nodata.setVisibility(View.GONE);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setRefreshing(true);
                    }
                }, 500);
                break;
            case R.id.ringView: //桌面组件
                Intent widgetSetIntent = new Intent(getActivity(), WidgetSetActivity.class).putExtra("tid", "1");
                // Request code 600 with "tid" set to "1"; the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(widgetSetIntent, 600);
                break;
            case R.id.topview_message:
                // 待阅
                Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                // Started through the activity, so the result with code 99 goes to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 99);
                break;
        }
    }


    public void getWidgetData() {
        RequestParams params = new RequestParams();
        // On success the no-data label is hidden and the response is rendered and cached. On
        // failure the refresh header is closed and the label shown, and any widget views already
        // in layout stay in place.
        RequestGet("/widget/getWidgetMsg", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                nodata.setVisibility(View.GONE);
                JSONObject jsonResult = JSON.parseObject(obj.toString());
                loadNetDataUI(jsonResult);
            }

            @Override
            public void onFailure(Object msg) {
                scrollView.onRefreshComplete();
                nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    //加载缓存数据
    private void loadCacheDataUI(JSONObject jsonResult) {
        loadWidgetDataUI(jsonResult, true);
    }

    private void loadNetDataUI(JSONObject jsonResult) {
        loadWidgetDataUI(jsonResult, false);
    }

    //加载组件
    private void loadWidgetDataUI(JSONObject jsonResult, boolean isLocal) {
        // flag is compared as the string "true"; any other value, such as "false", shows the
        // no-data label and keeps the existing widget views.
        if (jsonResult.getString("flag").equals("true")) {
            JSONObject object = jsonResult.getJSONObject("object");
            JSONArray widgets = JSON.parseArray(object.getJSONArray("data").toString());
            // Clears the old widgets, including the edit widget, before rebuilding, so repeated
            // loads do not stack duplicates.
            layout.removeAllViews();
            // An empty data array leaves the layout empty and updates neither bg_count, the widget
            // count nor the cache, so the previously cached response stays.
            if (widgets.size() != 0) {
                for (int i = 0; i < widgets.size(); i++) {
                    JSONObject json = widgets.getJSONObject(i);
                    getLayout(json);
                }
                // 获取背景图编号，如果获取不到，默认5
                String bgcount = jsonResult.getJSONObject("object").getString("bg");
                // A missing or empty "bg" falls back to "5", which selects bg[4].
                if (TextUtils.isEmpty(bgcount)) bgcount = "5";
                String count = jsonResult.getJSONObject("object").getString("count");
                mWidgetNum.setText(count);
                Cfg.saveStr("bg_count", bgcount);
                // Only network responses are cached; a response that was just read from the cache
                // is not written back.
                if (!isLocal)
                    FCache.get(getActivity()).put("homeWidgets", jsonResult);
            }
            //通过获取到的数字设置背景图
            bgLayout.setBackgroundResource(MainTabActivity.bg[Integer.valueOf(Cfg.loadStr("bg_count", "5")) - 1]);
            // The edit widget, when allowed, always goes last, below all server widgets.
            if (getOwner().showEditMenu())
                layout.addView(todayeditWidget);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
        // Closes the refresh header in both branches, so every rendered response ends the spinner.
        scrollView.onRefreshComplete();
    }

    /**
     * 加载各种类型的组件
     */
    public void getLayout(JSONObject json) {
        // Picks a widget class by the entry's "data" value and appends it to layout, so the array
        // order is the on-screen order. Most constructors are wrapped so that a throwing widget is
        // logged and skipped while the rest still load; the url-based and "gridEvnet" cases are
        // not wrapped. Unknown types and "XiaoZhuoAI" add nothing.
        String data = json.getString("data");
        String widgetUrl;
        switch (data) {
            case "weather":
                try {
                    // The weather widget gets no JSON entry and is kept in a field; each load with
                    // a "weather" entry replaces the field with a new instance.
                    weatherWidget = new WeatherWidget(getContext());
                    layout.addView(weatherWidget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "email":
                try {
                    EmailWidget emailWidget = new EmailWidget(getActivity(), json);
                    layout.addView(emailWidget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "notify":
                try {
                    NoticeWidget widget = new NoticeWidget(getActivity(), json);
                    layout.addView(widget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "news":
                try {
                    NewsWidget newsWidget = new NewsWidget(getActivity(), json);
                    layout.addView(newsWidget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "diary":
                try {
                    WorkWidget workWidget = new WorkWidget(getActivity(), json);
                    layout.addView(workWidget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "calendar":
                try {
                    SchduleWidget widget = new SchduleWidget(getActivity(), json);
                    layout.addView(widget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;

            case "flowRunPrcs":
                try {
                    FlowWidget widget = new FlowWidget(getActivity(), json);
                    layout.addView(widget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "doctment":
                try {
                    DocumentWidget doctmentWidget = new DocumentWidget(getActivity(), json);
                    layout.addView(doctmentWidget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "file":
                try {
                    FileWidget widget = new FileWidget(getActivity(), json);
                    layout.addView(widget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "waitRead":
                try {
                    WaitReadWidget widget = new WaitReadWidget(getActivity(), json);
                    layout.addView(widget);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错");
                }
                break;
            case "population":
                // These four types all render the entry's "url" through WebWidget; they differ
                // only in the case label.
                widgetUrl = json.getString("url").toString();
                WebWidget widget = new WebWidget(getActivity(), widgetUrl, json);
                layout.addView(widget);
                break;
            case "safeManager":
                widgetUrl = json.getString("url").toString();
                WebWidget securityCheck = new WebWidget(getActivity(), widgetUrl, json);
                layout.addView(securityCheck);
                break;
            case "gridCheck_Count":
                widgetUrl = json.getString("url").toString();
                WebWidget gridCheck_Count = new WebWidget(getActivity(), widgetUrl, json);
                layout.addView(gridCheck_Count);
                break;
            case "gridEvent_Count":
                widgetUrl = json.getString("url").toString();
                WebWidget gridEvent_Count = new WebWidget(getActivity(), widgetUrl, json);
                layout.addView(gridEvent_Count);
                break;

            case "gridEvnet":
                GridEventWidget gridEventWidget = new GridEventWidget(getActivity(), json);
                layout.addView(gridEventWidget);
                break;
            case "XiaoZhuoAI":
                break;

        }
    }

    @Override
    public void updateNotify(Object count) {
        // count must be an Integer; zero or a negative value hides the badge, and a positive one
        // shows it with that number.
        Integer msgCount = ((Integer) count).intValue();
        if (msgCount > 0) {
            righttext.setNotifiText((Integer) count);
            righttext.setVisibility(View.VISIBLE);
        } else {
            righttext.setVisibility(View.GONE);
        }
    }

    /**
     * 回到前台刷新
     */
    @Override
    public void onStart() {
        super.onStart();
        // todaymessage is set by onTrimMemory when the UI is hidden, so coming back from the
        // background starts one refresh and clears the flag.
        if (Cfg.loadBool("todaymessage")) {
            Cfg.saveBool("todaymessage", false);
            scrollView.setRefreshing(true);
        }
    }

    private ComponentCallbacks2 componentCallbacks2;

    /**
     * 检测后台内存低层信息,进入标记
     */
    public void setExit() {
        //api14以上进行监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only TRIM_MEMORY_UI_HIDDEN, reported when the app's UI leaves the screen, sets the
            // flag; other trim levels and the remaining callbacks do nothing.
            componentCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    //界面进入后台
                    if (level == TRIM_MEMORY_UI_HIDDEN) {
                        Cfg.saveBool("todaymessage", true);
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration arg0) {

                }

                @Override
                public void onLowMemory() {

                }
            };
            // Registered on the activity; onDestroy unregisters this same instance under the same
            // API check.
            getActivity().registerComponentCallbacks(componentCallbacks2);
        }
    }

    //销毁时移除
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callbacks and leaves the watcher list, so a destroyed fragment gets
        // neither trim events nor updateNotify calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getActivity().unregisterComponentCallbacks(componentCallbacks2);
        MyApplication.getInstance().watched.remove(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_tab_today;
    }

}
