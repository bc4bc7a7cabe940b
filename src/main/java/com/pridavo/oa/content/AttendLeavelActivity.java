/*
 * Lists leave requests in two tabs, pending and approved, and opens the chosen one or a newly
 * created one in WorkFlowWebActivity. The shared fields type and page decide what getJsonData asks
 * the server for: a tab switch, a pull-down or a return from the workflow screen resets page to 1
 * and does a "load_first", and a pull-up raises page and does a "load_more". A first load swaps in
 * a new list and adapter, and a later page is added to that same list, so list always matches the
 * rows shown for the item-click handler.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendPublicAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.LeaveBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤请假界面
 */
public class AttendLeavelActivity extends BaseActivity {

    public TextView titleName;
    private RadioGroup radioGroup;
    private RadioButton no_approvel;
    private RadioButton approveled;
    private PullToRefreshListView plistview;
    private TextView titleRight;
    /**
     * Tab state sent to the server as "allow": "0" for the pending tab, "1" for the approved tab;
     * it also picks which detail URL an item click builds.
     */
    private String type = "0";
    private List<LeaveBean> list = new ArrayList<LeaveBean>();
    private AttendPublicAdapter<LeaveBean> adapter;
    /**
     * Page number, counted from 1, of the last page asked for; it is kept as an int and passed to
     * getJsonData as a string.
     */
    private int page = 1;
    private String pageSize = "15";
    private TextView nodata;

    @Override
    public int getContentLayout() {
        return R.layout.activity_public_radiogroup;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        // The first load always shows the pending tab, because type starts at "0" and page at 1.
        getJsonData(type, "load_first", "" + page);
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.textTitleName);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        no_approvel = (RadioButton) findViewById(R.id.no_approvel);
        approveled = (RadioButton) findViewById(R.id.approveled);
        plistview = (PullToRefreshListView) findViewById(R.id.plistview);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        nodata = (TextView) findViewById(R.id.nodata);
        nodata.setText(R.string.no_flow_msg);
        titleName.setText(getIntent().getStringExtra("title"));
        // BOTH turns on pull-down and pull-up; listener2 maps them to a reload from page 1 and to
        // the next page.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        plistview.setOnRefreshListener(listener2);
        // Only the footer (end) label set gets new pull text, since pull-up means "load more"
        // here.
        ILoadingLayout endLabels = plistview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.text_pull_up));
        titleRight.setText(R.string.email_create);
        setListener();
    }

    public void setListener() {
        plistview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(AttendLeavelActivity.this,
                    WorkFlowWebActivity.class);
            // The pull-to-refresh list puts its header at position 0, so the first real row is
            // position 1 and needs index 0 in list.
            LeaveBean bean = list.get(position - 1);
            intent.putExtra("type", "work");
            intent.putExtra("runId", bean.getRunId());
            // Pending items use WorkFlowDetail and add opFlag; approved items use WorkFlowDetail2
            // with no opFlag.
            if (type.equals("0")) {
                intent.putExtra("url", Info.WorkFlowDetail + "flowId="
                        + bean.getFlowId() + "&flowStep=" + bean.getStep() + "" +
                        "&prcsId=" +
                        bean.getRealPrcsId() + "&runId=" + bean.getRunId() + "" +
                        "&opFlag=" + bean.getOpFlag());
            } else {
                intent.putExtra("url", Info.WorkFlowDetail2 + "flowId="
                        + bean.getFlowId() + "&flowStep=" + bean.getStep()
                        + "&prcsId=" + bean.getRealPrcsId() + "&runId=" + bean
                        .getRunId());
            }
            intent.putExtra("flowPrcs", bean.getFlowPrcs());
            intent.putExtra("title", bean.getPrcsName());
            intent.putExtra("flowId", bean.getFlowId());
            // Request code 1; onActivityResult reloads the current tab from page 1 whatever comes
            // back.
            startActivityForResult(intent, 1);
        });
        // A tab switch resets page to 1 so paging starts over for the new type.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.no_approvel) {//未审批
                type = "0";
                page = 1;
                getJsonData(type, "load_first", "" + page);
            } else {//已审批
                type = "1";
                page = 1;
                getJsonData(type, "load_first", "" + page);
            }
        });
        titleRight.setOnClickListener(view -> getLeavl());
    }

    /**
     * allow is the tab type, flag is "load_first" or "load_more", and page is the page number as
     * text; the server array under "obj" is merged into list according to flag.
     */
    public void getJsonData(final String allow, final String flag, String page) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("allow", allow);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("useFlag", "true");
        RequestGet("/attendLeave/queryAllAttendLeave", params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(json.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                // A first load with rows replaces list and builds a new adapter on it, so rows
                // from the old tab or earlier pages are dropped.
                if (flag.equals("load_first") && jsonArray
                        .size() != 0) {
                    list = JSON.parseArray(jsonArray.toString(),
                            LeaveBean.class);
                    nodata.setVisibility(View.GONE);
                    plistview.setVisibility(View.VISIBLE);
                    adapter = new AttendPublicAdapter<LeaveBean>(
                            AttendLeavelActivity.this, list, "leave");
                    plistview.setAdapter(adapter);
                } else if (flag.equals("load_more") && jsonArray.size() != 0) {
                    // The new rows go into the same list the adapter holds, so
                    // notifyDataSetChanged is enough to show them.
                    list.addAll(JSON.parseArray(jsonArray.toString(), LeaveBean.class));
                    nodata.setVisibility(View.GONE);
                    plistview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (flag.equals("load_first") && jsonArray.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    plistview.setVisibility(View.GONE);
                } else if (flag.equals("load_more") && jsonArray.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Ends the pull animation after any of the four branches, since the list stays in
                // its refreshing state until told.
                plistview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (flag.equals("load_more")) {
                    // The parameter page shadows the field, so the field is named outright: a
                    // pull-up from 2 to 3 that fails drops back to 2, and the next pull-up asks
                    // for 3 again.
                    AttendLeavelActivity.this.page--;
                }
                plistview.onRefreshComplete();
            }
        });

    }

    /**
     * Pull-down starts over at page 1; pull-up raises the page field first and then loads that
     * page.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getJsonData(type, "load_first", "" + page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            getJsonData(type, "load_more", "" + page);
        }
    };

    /**
     * 新建请假
     */
    public void getLeavl() {
        // Sends the stored userId and the current time, then opens the returned run at step 1
        // (flowStep=1, prcsId=1, flowPrcs "1") under the returned flow name.
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("recordTime", getSystemDate());
        RequestGet("/attendLeave/addAttendLeave", params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(json.toString());
                jsonObject = jsonObject.getJSONObject("data");
                String flowId = jsonObject.getString("flowId");
                String flowName = jsonObject.getString("flowName");
                String runId = jsonObject.getString("runId");
                Intent intent = new Intent(AttendLeavelActivity.this,
                        WorkFlowWebActivity.class);
                intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId +
                        "&flowStep=1&prcsId=1&runId=" + runId);
                intent.putExtra("title", flowName);
                intent.putExtra("type", "work");
                intent.putExtra("runId", runId);
                intent.putExtra("flowPrcs", "1");
                intent.putExtra("flowId", flowId);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 返回监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 as a first load, for every request and result code.
        page = 1;
        getJsonData(type, "load_first", "" + page);
    }

    /**
     * Formats the current time in the device's default time zone as year-month-day
     * hour:minute:second with a 24-hour clock, e.g. "2 p.m." comes out as hour 14.
     */
    public static String getSystemDate() {
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(day);
    }

}
