/*
 * Shows a paged, pull-to-refresh list of meeting records for the stored manager id, filtered by
 * one of five status tabs. Every load goes through getData, which sends the page number, a fixed
 * page size of 10 and a status value. It then either replaces the list (first-page flag) or
 * appends to it (more flag). The fields page and status are shared state: tab taps and pull-down
 * reset page to 1, pull-up increments it, and a failed pull-up rolls it back. Tapping a row opens
 * the detail screen for a result, and any return from it reloads page 1 with the current filter.
 */
package com.pridavo.oa.activity.meeting.manage;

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

public class MeetingManagerActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pListView;//listview
    private TextView title;
    private TextView tv_wait;
    private TextView tv_doing;
    private TextView tv_no;
    private TextView tv_prove;
    private TextView tv_end;
    private TextView tv_nodata;
    private LinearLayout layout_title;
    private MeetingAdapter adapter;
    /**
     * Current 1-based page, kept equal to the last requested page so that a pull-up asks for page
     * + 1.
     */
    private int page = 1;
    /**
     * getData compares these two flag strings with equals to choose between replacing and
     * appending; only the fact that they differ matters.
     */
    private String loadFist = "load_first";//下拉
    private String loadMore = "load_more";//上拉

    private List<MettingBean> meetingBeans = new ArrayList<>();//数据源
    /**
     * Status sent with each reload; it starts at "1", the same value the first load in bindView
     * passes literally, and each tab in onClick overwrites it.
     */
    private String status = "1";//当前筛选状态

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));

        // initView has to run first because setData and getData use the views it looks up.
        initView();
        setData();
        getData(loadFist, String.valueOf(page), "1");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_prove = (TextView) findViewById(R.id.tv_prove);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_doing = (TextView) findViewById(R.id.tv_doing);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.no_msg_meeting);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        String title_str = getIntent().getStringExtra("title");
        title.setText(title_str);
        pListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH mode enables pull-down and pull-up, which listener2 maps to a page reset and the
        // next page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
    }

    public void setData() {

        layout_title.setVisibility(View.VISIBLE);
        tv_end.setOnClickListener(this);
        tv_wait.setOnClickListener(this);
        tv_prove.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_doing.setOnClickListener(this);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MeetingManagerActivity.this, MeetingManagerDetailActivity.class);
            intent.putExtra("type", "detail");
            // The list position also counts the refresh header row, so position 1 is meetingBeans
            // index 0.
            intent.putExtra("sid", meetingBeans.get(position - 1).getSid());
            intent.putExtra("status", status);
            // Request code 1 is never checked; onActivityResult reloads for any return.
            startActivityForResult(intent,1);

        }
    };

    /**
     * 网络获取会议申请信息列表
     */
    public void getData(final String loadFlag, String pages, String meetingStatus) {
        // pages is the 1-based page number as a string, and meetingStatus is the filter value. The
        // progress dialog is dismissed on both success and failure.
        DialogUtil.getInstance().showProgressDialog(this);
        // Page size is fixed at 10, but a short page is not treated as the end; only an empty page
        // triggers the no-more message below.
        RequestParams params = new RequestParams();
        params.put("page", pages);
        params.put("pageSize", "10");
        params.put("useFlag", "true");
        params.put("status", meetingStatus);
        // The manager id is the stored "uid", or an empty string when none has been saved.
        params.put("managerId", Cfg.loadStr("uid", ""));

        RequestGet(Info.MeetingApply, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jo = JSON.parseObject(response.toString());
                JSONArray meetingArray = jo.getJSONArray("obj");
                // There are four cases, chosen by the flag and by whether "obj" is empty: a first
                // page with rows replaces the list and builds a new adapter; a later page with
                // rows appends to the same list; an empty first page shows the no-data text; an
                // empty later page only shows a toast and leaves the list as it was.
                if (loadFlag.equals(loadFist) && meetingArray.size() != 0) {
                    meetingBeans = JSON.parseArray(jo.getJSONArray("obj").toString(), MettingBean.class);
                    tv_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    adapter = new MeetingAdapter(MeetingManagerActivity.this, meetingBeans);
                    pListView.setAdapter(adapter);
                } else if (loadFlag.equals(loadMore) && meetingArray.size() != 0) {
                    // Appending relies on the adapter built by an earlier non-empty first load
                    // holding this same list object, so notifyDataSetChanged sees the new rows.
                    meetingBeans.addAll(JSON.parseArray(jo.getJSONArray("obj").toString(), MettingBean.class));
                    tv_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (loadFlag.equals(loadFist) && meetingArray.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else if (loadFlag.equals(loadMore) && meetingArray.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                }

                // Ends the pull gesture's spinner in every branch so the list can be pulled again.
                pListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Undoes the increment made by onPullUpToRefresh: pulling from page 2 sets page 3,
                // and if that request fails page returns to 2, so the next pull asks for 3 again.
                // First-page failures leave page unchanged.
                if (loadFlag.equals(loadMore) && page > 1) {
                    page--;
                }
                pListView.onRefreshComplete();
            }
        });
    }

    /**
     * 刷新控件
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request; the failure path in getData decrements it back.
            page++;
            getData(loadMore, String.valueOf(page), status);
        }

        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts from page 1 with the current status filter and replaces the list.
            page = 1;
            getData(loadFist, String.valueOf(page), status);
        }
    };

    /**
     * 重置所有文本的选中状态
     */
    public void setTextColor() {
        // Gives all five tabs the same unselected colour; onClick calls this before highlighting
        // the tapped tab, so only that tab stands out.
        tv_end.setTextColor(Color.parseColor("#abadbb"));
        tv_wait.setTextColor(Color.parseColor("#abadbb"));
        tv_prove.setTextColor(Color.parseColor("#abadbb"));
        tv_doing.setTextColor(Color.parseColor("#abadbb"));
        tv_no.setTextColor(Color.parseColor("#abadbb"));
    }

    @Override
    public void onClick(View v) {
        // Each tab resets page to 1, stores its status value and reloads the first page. The
        // server receives tv_wait→"1", tv_prove→"2", tv_doing→"3", tv_no→"4", tv_end→"5".
        switch (v.getId()) {
            case R.id.tv_wait:
                setTextColor();
                page = 1;
                status = "1";
                tv_wait.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), status);
                break;
            case R.id.tv_doing:
                setTextColor();
                page = 1;
                status = "3";
                tv_doing.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), status);
                break;
            case R.id.tv_prove:
                setTextColor();
                page = 1;
                status = "2";
                tv_prove.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), status);
                break;
            case R.id.tv_no:
                setTextColor();
                page = 1;
                status = "4";
                tv_no.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), status);
                break;
            case R.id.tv_end:
                setTextColor();
                page = 1;
                status = "5";
                tv_end.setTextColor(getResources().getColor(R.color.textcolor1));
                getData(loadFist, String.valueOf(page), status);
                break;
        }
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_manager_metting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled detail screen, and reloads
        // page 1 with the status in effect.
        page = 1;
        getData(loadFist, String.valueOf(page), status);

    }
}
