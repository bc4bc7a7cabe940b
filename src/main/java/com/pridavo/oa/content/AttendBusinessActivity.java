/*
 * Shows a server-backed list of attendance requests with pull-to-refresh paging, filtered by a
 * two-way radio choice, and opens each entry or a newly created one in WorkFlowWebActivity. The
 * fields type, page, list and adapter are shared by the click, radio, refresh and result handlers.
 * Each of these handlers sets type and page and then calls getJsonData. The title-right button
 * calls getLeavl, which asks the server to create a run and opens it at step 1.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendPublicAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.BusinessBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendBusinessActivity extends BaseActivity {

    private RadioGroup radioGroup;
    public TextView titleName;
    private PullToRefreshListView plistview;
    /**
     * Sent as the allow filter and also used to pick the detail URL on item click. It is "0" by
     * default and when no_approvel is checked, and "1" for any other checked button.
     */
    private String type = "0";
    /**
     * On a non-empty first load this list is replaced by a new one, so that branch also builds a
     * new adapter around it. On load_more, pages are appended in place and the existing adapter is
     * notified.
     */
    private List<BusinessBean> list = new ArrayList<>();
    private AttendPublicAdapter<BusinessBean> adapter;
    /**
     * The 1-based page last requested. It is reset to 1 before every first load and incremented
     * before every load_more.
     */
    private int page = 1;
    private TextView nodata;
    private TextView titleRight;
    private String pageSize = "10";

    @Override
    public int getContentLayout() {
        return R.layout.activity_public_radiogroup;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        initView();
        getJsonData(type, "load_first", page + "");
    }

    private void initView() {
        titleName = findViewById(R.id.textTitleName);
        radioGroup = findViewById(R.id.radiogroup);
        plistview = findViewById(R.id.plistview);
        titleRight = findViewById(R.id.textTitleRight);
        nodata = findViewById(R.id.nodata);
        nodata.setText(R.string.no_flow_msg);
        titleName.setText(getIntent().getStringExtra("title"));
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page; both go through listener2.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        plistview.setOnRefreshListener(listener2);
        // The arguments (false, true) select only the end loading layout, so only the pull-up
        // label is changed.
        plistview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        titleRight.setText(R.string.email_create);
        setListener();
    }

    public void setListener() {
        plistview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(AttendBusinessActivity.this, WorkFlowWebActivity.class);
            // The click position is reduced by one before indexing list, so position 1 maps to the
            // first bean.
            BusinessBean businessBean = list.get(position - 1);
            intent.putExtra("type", "work");
            intent.putExtra("runId", businessBean.getRunId());
            // Only type "0" uses WorkFlowDetail and appends opFlag. The other type uses
            // WorkFlowDetail2 without opFlag.
            if (type.equals("0")) {

                intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + businessBean.getFlowId() + "&flowStep=" + businessBean.getStep() + "&prcsId=" + businessBean.getRealPrcsId() + "&runId=" + businessBean.getRunId() + "&opFlag=" + businessBean.getOpFlag());
            } else {
                intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + businessBean.getFlowId() + "&flowStep=" + businessBean.getStep() + "&prcsId=" + businessBean.getRealPrcsId() + "&runId=" + businessBean.getRunId());
            }
            intent.putExtra("title", businessBean.getPrcsName());
            intent.putExtra("flowId", businessBean.getFlowId());
            // Request code 1 brings the user back through onActivityResult, which reloads the
            // list.
            startActivityForResult(intent, 1);
        });

        // Every radio change resets page to 1 and does a first load, so the new filter always
        // starts from the top.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.no_approvel) {
                type = "0";
                page = 1;
                getJsonData(type, "load_first", page + "");
            } else {
                type = "1";
                page = 1;
                getJsonData(type, "load_first", page + "");
            }
        });


        titleRight.setOnClickListener(v -> getLeavl());

    }

    /**
     * Shows the progress dialog and sends allow, page, pageSize and useFlag. On success it
     * branches on flag and on whether the "obj" array is empty. For example, a non-empty load_more
     * appends the rows, while an empty first load shows nodata and hides the list.
     */
    public void getJsonData(String allow, final String flag, String page) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("allow", allow);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("useFlag", "true");
        RequestGet("/attendEvection/queryAllAttendEvection", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray obj = jsonObject.getJSONArray("obj");
                if (flag.equals("load_first") && obj.size() != 0) {
                    list = JSON.parseArray(obj.toString(), BusinessBean.class);
                    nodata.setVisibility(View.GONE);
                    plistview.setVisibility(View.VISIBLE);
                    adapter = new AttendPublicAdapter<BusinessBean>(AttendBusinessActivity.this, list, "business");
                    plistview.setAdapter(adapter);
                } else if (flag.equals("load_more") && obj.size() != 0) {
                    list.addAll(JSON.parseArray(obj.toString(), BusinessBean.class));
                    nodata.setVisibility(View.GONE);
                    plistview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (flag.equals("load_first") && obj.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    plistview.setVisibility(View.GONE);
                } else if (flag.equals("load_more") && obj.size() == 0) {
                    // An empty load_more only shows a toast; page keeps its incremented value
                    // here.
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Called on both success and failure so the pull indicator stops either way.
                plistview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Undoes the increment from onPullUpToRefresh only if no newer request has changed
                // page. For example, page goes from 2 to 3, the request for "3" fails, and page
                // returns to 2, so the next pull-up asks for page 3 again.
                if (flag.equals("load_more") && (AttendBusinessActivity.this.page + "").equals(page)) {
                    AttendBusinessActivity.this.page--;
                }
                plistview.onRefreshComplete();
            }
        });

    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getJsonData(type, "load_first", page + "");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The increment happens before the request; the failure handler rolls it back.
            page++;
            getJsonData(type, "load_more", page + "");
        }
    };

    /**
     * Sends the stored userId and the current time to create a record. From the returned "data"
     * object it reads flowId, flowName and runId, then opens that run in the workflow screen.
     */
    public void getLeavl() {
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("createDate", getSystemDate());
        RequestGet("/attendEvection/addAttendEvection", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONObject data = jsonObject.getJSONObject("data");
                String flowId = data.getString("flowId");
                String flowName = data.getString("flowName");
                String runId = data.getString("runId");
                Intent intent = new Intent(AttendBusinessActivity.this, WorkFlowWebActivity.class);
                // Step and prcsId are fixed at 1, and flowPrcs is set to "1", because the run was
                // just created.
                intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=1&prcsId=1&runId=" + runId);
                intent.putExtra("title", flowName);
                intent.putExtra("type", "work");
                intent.putExtra("runId", runId);
                intent.putExtra("flowPrcs", "1");
                intent.putExtra("flowId", flowId);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reloads on every return from the detail screen, whatever the request or result
        // code, from page 1 as a first load.
        page = 1;
        getJsonData(type, "load_first", page + "");
    }

    /**
     * Formats the current time in the device's default time zone as a 24-hour timestamp with
     * seconds, which getLeavl sends as createDate.
     */
    public static String getSystemDate() {
        //格式化时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取当前时间
        Date nowDate = new Date();
        String date = formatter.format(nowDate);
        return date;
    }
}
