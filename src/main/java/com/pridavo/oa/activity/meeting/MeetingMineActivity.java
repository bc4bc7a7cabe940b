/*
 * Shows a paged, pull-to-refresh list of meetings from one of two endpoints, chosen by the "flag"
 * intent extra. "meeting" loads the user's meetings and hides the status bar. "apply" loads
 * applications, sends the stored uid and enables five status filter tabs. bindView wires the
 * views, then setData picks the url, then page 1 is requested. getData's callback either replaces
 * the list or appends to it, and switches between the list and the no-data text. Pull handlers,
 * filter taps and onActivityResult all share the page, status and url fields.
 */
package com.pridavo.oa.activity.meeting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.meeting.apply.MeetingApplyActivity;
import com.pridavo.oa.adapter.MeetingAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.MettingBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议和会议申请
 */

public class MeetingMineActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView pListView;
    private MeetingAdapter adapter;
    private TextView title, titleRight, tv_all, tv_wait, tv_prove, tv_no, tv_doing, tv_nodata;
    /**
     * 1-based number of the page most recently requested. Pull-up increments it before the
     * request, a failed load-more decrements it again, and every other reload resets it to 1.
     */
    private int page = 1;
    private String flag;
    private LinearLayout layout_title;

    /**
     * Mode tokens passed into getData and compared with equals in its callback to decide between
     * replacing and appending.
     */
    private String loadFist = "load_first", loadMore = "load_more";
    private List<MettingBean> meetingBeans = new ArrayList<>();
    /**
     * url stays empty until setData picks an endpoint. An empty status means no filter, and
     * getData then leaves out the status parameter.
     */
    private String url = "", status = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_metting;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        initView();
        // setData must run before getData, because getData reads flag. A missing "flag" extra
        // makes flag null and throws on its first equals call.
        setData();
        getData(loadFist, String.valueOf(page), url, "");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_prove = (TextView) findViewById(R.id.tv_prove);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_doing = (TextView) findViewById(R.id.tv_doing);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        layout_title = findViewById(R.id.layout_title);
        title.setText(getIntent().getStringExtra("title"));
        pListView = (PullToRefreshListView) findViewById(R.id.listview);
        tv_nodata.setText(R.string.no_msg_meeting);
        titleRight.setText(getString(R.string.meeting_Apply));
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        // Only the pull-up (end) loading layout gets a custom pull label; the pull-down one keeps
        // its default text.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        titleRight.setOnClickListener(this);
    }

    public void setData() {
        flag = getIntent().getStringExtra("flag");
        // Any flag value other than "meeting" or "apply" leaves url empty and never wires the
        // filter tabs.
        if (flag.equals("meeting")) {
            url = Info.MeetingMine;
            layout_title.setVisibility(View.GONE);
        } else if (flag.equals("apply")) {
            url = Info.MeetingApply;
            layout_title.setVisibility(View.VISIBLE);
            tv_all.setOnClickListener(this);
            tv_wait.setOnClickListener(this);
            tv_prove.setOnClickListener(this);
            tv_no.setOnClickListener(this);
            tv_doing.setOnClickListener(this);
        }
    }

    public void getData(final String loadMode, String page, String url, String meetingStatus) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", "20");
        params.put("useFlag", "true");
        // The status parameter is added only when a filter is chosen, so the "all" tab (status "")
        // asks without it.
        if (!meetingStatus.isEmpty())  params.put("status", meetingStatus);
        // Only application lists are filtered by user. The uid comes from stored config, with ""
        // as the default when none is saved.
        if (this.flag.equals("apply")) params.put("uid", Cfg.loadStr("uid", ""));
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(object.toString());
                JSONArray array = jsonObject.getJSONArray("obj");
                // The four branches cover mode × whether "obj" is empty. A first load with rows
                // builds a new list and a new adapter. A load-more with rows appends to
                // meetingBeans and notifies the existing adapter, which the first load must
                // already have created.
                if (loadMode.equals(loadFist) && array.size() != 0) {
                    meetingBeans = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), MettingBean.class);
                    tv_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    adapter = new MeetingAdapter(MeetingMineActivity.this, meetingBeans);
                    pListView.setAdapter(adapter);
                } else if (loadMode.equals(loadMore) && array.size() != 0) {
                    meetingBeans.addAll(JSON.parseArray(jsonObject.getJSONArray("obj").toString(), MettingBean.class));
                    tv_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (loadMode.equals(loadFist) && array.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else if (loadMode.equals(loadMore) && array.size() == 0) {
                    // An empty later page only shows a toast; the rows already loaded stay
                    // visible.
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Runs in every success branch so the pull indicator always stops, even when no
                // branch matched.
                pListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object object) {
                // A failure closes the progress dialog, ends the pull indicator and undoes a
                // load-more page increment.
                DialogUtil.getInstance().dismissProgressDialog();
                // Undoes the increment from onPullUpToRefresh. If pull-up moved page from 2 to 3
                // and the call fails, page goes back to 2, so the next pull-up asks for page 3
                // again.
                if (loadMode.equals(loadMore)) MeetingMineActivity.this.page--;
                pListView.onRefreshComplete();
            }
        });
    }

    //设置PullListview
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down always restarts from page 1 with the current status filter, replacing
            // the list.
            page = 1;
            getData(loadFist, String.valueOf(page), url, status);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = page + 1;
            getData(loadMore, String.valueOf(page), url, status);
        }
    };

    //设置PullListview-item点击
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (flag.equals("meeting")) {
                Intent intent = new Intent(MeetingMineActivity.this, MeetingApplyActivity.class);
                intent.putExtra("type", "detail");
                // Positions are offset by one from meetingBeans indexes, so position 1 maps to the
                // first bean.
                intent.putExtra("sid", meetingBeans.get(position - 1).getSid());
                intent.putExtra("status", "no");
                // If the meeting's uid matches the stored uid, the detail screen gets the extra
                // "meetingmanager" extra. This screen waits for no result, so returning does not
                // reload the list.
                if (meetingBeans.get(position - 1).getUid().equals(Cfg.loadStr("uid", ""))) {
                    intent.putExtra("meetingmanager", "meetingmanager");
                }
                startActivity(intent);
            } else if (flag.equals("apply")) {
                Intent intent = new Intent(MeetingMineActivity.this, MeetingApplyActivity.class);
                intent.putExtra("type", "detail");
                intent.putExtra("sid", meetingBeans.get(position - 1).getSid());
                // Opened for a result, so onActivityResult reloads page 1 when the detail screen
                // closes.
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textTitleRight:
                // A new application is also opened for a result, so the list refreshes when the
                // user comes back.
                Intent intent = new Intent(this, MeetingApplyActivity.class);
                intent.putExtra("type", "new");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_all:
                setTextColor();
                // Each filter tap greys all tabs, resets page to 1, stores the tab's status code
                // and highlights the tab. It then reloads. Because the code is stored in status,
                // later pulls keep the filter.
                page = 1;
                status = "";
                tv_all.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), url, status);
                break;
            case R.id.tv_wait:
                setTextColor();
                page = 1;
                status = "1";
                tv_wait.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), url, status);
                break;
            case R.id.tv_prove:
                setTextColor();
                page = 1;
                status = "2";
                tv_prove.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), url, status);
                break;
            case R.id.tv_doing:
                setTextColor();
                page = 1;
                status = "3";
                tv_doing.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), url, status);
                break;
            case R.id.tv_no:
                setTextColor();
                page = 1;
                status = "4";
                tv_no.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), url, status);
                break;

        }
    }

    /**
     * Gives all five filter tabs the same inactive grey, so only the tab recolored after this call
     * looks selected.
     */
    public void setTextColor() {
        tv_all.setTextColor(Color.parseColor("#abadbb"));
        tv_wait.setTextColor(Color.parseColor("#abadbb"));
        tv_prove.setTextColor(Color.parseColor("#abadbb"));
        tv_doing.setTextColor(Color.parseColor("#abadbb"));
        tv_no.setTextColor(Color.parseColor("#abadbb"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 for any request and result code, cancelled results included, keeping the
        // current status filter.
        page = 1;
        getData(loadFist, String.valueOf(page), url, status);
    }
}
