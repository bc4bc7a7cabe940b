/*
 * Shows a pull-to-refresh list of attendance approval items of one of three kinds (leave, out,
 * business), loaded page by page from a backend endpoint. The fields url, type, num and page hold
 * the current query. Tab clicks, the title-bar popup, pull gestures and returning from the detail
 * screen each change some of these fields and then call getWorkFlowData. Its success callback
 * either builds a new adapter through setData for a first load or appends rows through setData2
 * for a later page. Item clicks read those beans to open WorkFlowWebActivity with a detail URL
 * built from them.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendApprovalAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.BusinessBean;
import com.pridavo.oa.model.LeaveBean;
import com.pridavo.oa.model.OutBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

/**
 * 考勤审批页面
 */

public class AttendApprovalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;
    @BindView(R.id.textTitleRight)
    TextView textTitleRight;

    /**
     * textView1 to textView3 act as the leave, out and business tabs; tv_nodata replaces the list
     * when a first load returns no rows.
     */
    private TextView textView1, textView2, textView3 ,tv_nodata;
    private PullToRefreshListView listview;
    /**
     * The two flag values are compared with equals in getWorkFlowData to choose between replacing
     * the list and appending to it.
     */
    private String strFirst = "load_first";
    private String strmore = "load_more";
    /**
     * page is 1-based. It is reset to 1 for every first load, raised by pull-up, and lowered again
     * when a later page comes back empty or fails.
     */
    private int page = 1;
    private AttendApprovalAdapter adapter;
    /**
     * setData fills only the list matching type; setData2 appends to the list that setData last
     * created for that type.
     */
    private List<LeaveBean> leaveBeen;
    private List<OutBean> outBeen;
    private List<BusinessBean> businessBeen;
    private PopupWindow mPopupWindow;

    /**
     * The starting url, type and num match the leave tab with num "1", so the load in bindView
     * agrees with the initial tab and title text.
     */
    private String url = "/attendLeave/backlogAttendList";//请假审批
    private String type = "leave";
    /**
     * num is "1" or "2", set from the popup; it is sent as a request parameter and decides which
     * detail URL an item click builds.
     */
    private String num = "1";

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        getWorkFlowData(url, "1", strFirst, type, num);
    }

    @OnClick({R.id.imageTitleBack, R.id.textTitleRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageTitleBack:
                back(view);
                break;
            case R.id.textTitleRight:
                showPop();
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_attendance_approval;
    }

    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        listview.setMode(PullToRefreshBase.Mode.BOTH);//上拉加载和下拉刷新都支持
        listview.setOnRefreshListener(listener2);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textTitleRight.setText(R.string.workflowmine1);

        // Each branch casts the clicked item to the bean class of the current type. With num "1"
        // the URL starts from Info.WorkFlowDetail and ends with "&opFlag=" plus the bean's opFlag;
        // otherwise it starts from Info.WorkFlowDetail2 with no opFlag. Any result from the
        // started screen triggers a reload in onActivityResult.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(AttendApprovalActivity.this, WorkFlowWebActivity.class);
            intent.putExtra("type", "work");
            intent.putExtra("into", "1");
            if (type.equals("leave")) {
                LeaveBean bean = (LeaveBean) parent.getAdapter().getItem(position);
                intent.putExtra("runId", bean.getRunId());
                if (num.equals("1")) {
                    intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + bean.getFlowId() + "&flowStep=" + bean.getStep() +
                            "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean.getRunId() + "&opFlag=" + bean.getOpFlag());
                } else {
                    intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + bean.getFlowId() + "&flowStep=" + bean.getStep() +
                            "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean.getRunId());
                }
                intent.putExtra("flowPrcs", bean.getFlowPrcs());
                intent.putExtra("title", bean.getPrcsName());
                intent.putExtra("runId", bean.getRunId());
                intent.putExtra("flowId", bean.getFlowId());
            } else if (type.equals("out")) {
                OutBean bean = (OutBean) parent.getAdapter().getItem(position);
                intent.putExtra("runId", bean.getRunId());
                if (num.equals("1")) {
                    intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + bean.getFlowId() + "&flowStep=" + bean.getStep() +
                            "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean.getRunId() + "&opFlag=" + bean.getOpFlag());
                } else {
                    intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + bean.getFlowId() + "&flowStep=" + bean.getStep() +
                            "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean.getRunId());
                }
                intent.putExtra("flowPrcs", bean.getFlowPrcs());
                intent.putExtra("title", bean.getPrcsName());
                intent.putExtra("runId", bean.getRunId());
                intent.putExtra("flowId", bean.getFlowId());
            } else if (type.equals("business")) {
                BusinessBean bean = (BusinessBean) parent.getAdapter().getItem(position);
                intent.putExtra("runId", bean.getRunId());
                if (num.equals("1")) {
                    intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + bean.getFlowId() + "&flowStep=" + bean.getStep() +
                            "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean.getRunId() + "&opFlag=" + bean.getOpFlag());
                } else {
                    intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + bean.getFlowId() + "&flowStep=" + bean.getStep() +
                            "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean.getRunId());
                }
                intent.putExtra("flowPrcs", bean.getFlowPrcs());
                intent.putExtra("title", bean.getPrcsName());
                intent.putExtra("runId", bean.getRunId());
                intent.putExtra("flowId", bean.getFlowId());
            }
            startActivityForResult(intent, 1);
        });
    }

    /**
     * Example: after a first load page is 1, so pull-up asks for page 2. If page 2 is empty or
     * fails, page returns to 1, and the next pull-up asks for page 2 again.
     */
    PullToRefreshBase.OnRefreshListener2<ListView>  listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getWorkFlowData(url, page + "", strFirst, type, num);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page += 1;
            getWorkFlowData(url, page + "", strmore, type, num);
        }
    };

    /**
     * @param url      请求接口
     * @param page     页号
     * @param flag     是首次加载还是分页加载
     * @param type     leave请假out外出business出差
     * @param num      请求参数num
     */
    public void getWorkFlowData(String url, String page, final String flag, final String type, String num) {
        // Every request uses a page size of 20 and useFlag "true". The progress dialog shown here
        // is dismissed in both callbacks.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", "20");
        params.put("useFlag", "true");
        params.put("num", num);
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The response text is parsed as a JSON object whose "datas" array holds the rows
                // for this page.
                JSONObject object = JSON.parseObject(response.toString());
                JSONArray array = object.getJSONArray("datas");
                // On a first load with rows, setData builds a new adapter, and setting it on the
                // list replaces any earlier rows. With no rows, the list is hidden and tv_nodata
                // is shown instead.
                if (flag.equals(strFirst)) {
                    if (array.size() != 0) {
                        setData(array, type);
                        tv_nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        listview.setAdapter(adapter);
                    }else{
                        tv_nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                } else if (flag.equals(strmore)) {
                    if (array.size() != 0) {
                        setData2(array, type);
                        tv_nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page keeps the list, steps the page back and shows a toast.
                        AttendApprovalActivity.this.page -= 1;
                        T.showShort(getString(R.string.err_msg_over));
                    }
                }
                // This ends the pull indicator after either branch, so the list can be pulled
                // again.
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object errorMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
                listview.onRefreshComplete();
                if (flag.equals(strmore)) {
                    AttendApprovalActivity.this.page -= 1;
                }
                T.showShort(getString(R.string.net_error));
            }
        });
    }

    /**
     * Parses the rows into the bean class matching type and wraps them in a new adapter. A type
     * other than the three known values leaves the lists and the adapter unchanged.
     */
    public void setData(JSONArray array, String type) {
        if (type.equals("leave")) {
            leaveBeen = JSON.parseArray(array.toString(), LeaveBean.class);
            adapter = new AttendApprovalAdapter<>(this, leaveBeen,type);
        } else if (type.equals("out")) {
            outBeen = JSON.parseArray(array.toString(), OutBean.class);
            adapter = new AttendApprovalAdapter<>(this, outBeen,type);
        } else if (type.equals("business")) {
            businessBeen = JSON.parseArray(array.toString(), BusinessBean.class);
            adapter = new AttendApprovalAdapter<>(this, businessBeen,type);
        }
    }

    /**
     * Appends the parsed rows to the list for type. It depends on an earlier setData for the same
     * type having created that list.
     */
    public void setData2(JSONArray array, String type) {
        if (type.equals("leave")) {
            leaveBeen.addAll(JSON.parseArray(array.toString(), LeaveBean.class));
        } else if (type.equals("out")) {
            outBeen.addAll(JSON.parseArray(array.toString(), OutBean.class));
        } else if (type.equals("business")) {
            businessBeen.addAll(JSON.parseArray(array.toString(), BusinessBean.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                changeTextViewColor();
                type = "leave";
                page = 1;
                url = "/attendLeave/backlogAttendList";
                textView1.setTextColor(getResources().getColor(R.color.textcolor1));
                textView1.setBackgroundResource(R.drawable.apphub_top_left_focused);
                getWorkFlowData(url, page + "", strFirst, type, num);
                break;
            case R.id.textView2:
                changeTextViewColor();
                type = "out";
                page = 1;
                url = "/attendOut/backlogAttendList";
                textView2.setTextColor(getResources().getColor(R.color.textcolor1));
                textView2.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                getWorkFlowData(url, page + "", strFirst, type, num);
                break;
            case R.id.textView3:
                changeTextViewColor();
                type = "business";
                page = 1;
                url = "/attendEvection/backlogAttendList";
                textView3.setTextColor(getResources().getColor(R.color.textcolor1));
                textView3.setBackgroundResource(R.drawable.apphub_top_right_focused);
                getWorkFlowData(url, page + "", strFirst, type, num);
                break;
        }
    }

    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        textView1.setTextColor(getResources().getColor(R.color.title_button_white));
        textView1.setBackgroundResource(R.drawable.apphub_top_left);
        textView2.setTextColor(getResources().getColor(R.color.title_button_white));
        textView2.setBackgroundResource(R.drawable.apphub_top_middle);
        textView3.setTextColor(getResources().getColor(R.color.title_button_white));
        textView3.setBackgroundResource(R.drawable.apphub_top_right);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page = 1;
        getWorkFlowData(url, page + "", strFirst, type, num);
    }

    /**
     * 弹出PopWindow选择框
     */
    @SuppressLint({"RtlHardcoded", "InflateParams"})
    private void showPop() {

        // The popup is built once and reused. Its listeners read the fields at click time, so they
        // use whatever url and type are current then.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_approvla, null);
            // 菜单项
            TextView singleText = (TextView) contentView.findViewById(R.id.pw_framework_single);
            TextView addChatText = (TextView) contentView.findViewById(R.id.pw_framework_addchat);
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 使其聚集
            mPopupWindow.setFocusable(true);
            // 设置允许在外点击消失
            mPopupWindow.setOutsideTouchable(true);

            // 设置背景
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(),
                    (Bitmap) null));

            // The first option selects num "1" and restores the workflowmine1 title; the second
            // selects num "2" and shows the end string. Both reload from page 1.
            singleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num = "1";
                    mPopupWindow.dismiss();
                    page = 1;
                    getWorkFlowData(url, page + "", strFirst, type, num);
                    textTitleRight.setText(R.string.workflowmine1);
                }
            });
            addChatText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num = "2";
                    page = 1;
                    mPopupWindow.dismiss();
                    getWorkFlowData(url, page + "", strFirst, type, num);
                    textTitleRight.setText(R.string.end);
                }
            });
        }

        // 设置好参数之后再show
        mPopupWindow.showAtLocation(textTitleRight, Gravity.TOP | Gravity.RIGHT, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics()) + DisplayUtil.getStatusBarHeight(getApplicationContext()));
    }
}
