/*
 * A search form for work items that collects filters and hands them back through the event bus
 * instead of running the search itself. The flow is picked from the flow-tree popup, and that
 * choice arrives as an "action_get_flow" event. Scope, priority and status come from action sheets
 * that map a shown label to the value at the same index in a parallel array, and dates come from a
 * date picker. On search, checkSearch turns the picked dates into day-bound timestamps and blocks
 * a start later than the end. The filters are then posted as an "action_get_params" event and the
 * screen closes.
 */
package com.pridavo.oa.activity.work;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.BaseTextWatchActivity;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.flowtree.FlowTreeParent;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkQueryActivity extends BaseTextWatchActivity<EvFlowTree> implements View.OnClickListener {


    @BindView(R.id.iv_flow_name)
    ImageView iv_flow_name;
    @BindView(R.id.tv_flow_name)
    TextView tv_flow_name;
    @BindView(R.id.ll_flow_name)
    LinearLayout ll_flow_name;

    @BindView(R.id.iv_ls_number)
    ImageView iv_ls_number;
    @BindView(R.id.edt_ls_number)
    EditText edt_ls_number;

    @BindView(R.id.iv_work_name)
    ImageView iv_work_name;
    @BindView(R.id.edt_work_name)
    EditText edt_work_name;
    /**
     * Labels for the scope sheet. fw_value holds the value at the same index, so both arrays must
     * be the same length and in the same order.
     */
    @BindArray(R.array.fw_key)
    String[] fw_key;
    @BindView(R.id.iv_fw)
    ImageView iv_fw;
    @BindView(R.id.tv_fw)
    TextView tv_fw;
    @BindArray(R.array.fw_value)
    String[] fw_value;
    @BindView(R.id.ll_fw)
    LinearLayout ll_fw;

    @BindView(R.id.iv_yxj)
    ImageView iv_yxj;
    @BindView(R.id.tv_yxj)
    TextView tv_yxj;
    @BindView(R.id.ll_yxj)
    LinearLayout ll_yxj;

    /**
     * Priority values, indexed in step with yxj_key.
     */
    @BindArray(R.array.yxjs_value)
    String[] yxjs_value;
    @BindArray(R.array.yxj_key)
    String[] yxj_key;

    @BindView(R.id.iv_start_time)
    ImageView iv_start_time;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.ll_start_time)
    LinearLayout ll_start_time;

    @BindView(R.id.iv_end_time)
    ImageView iv_end_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.ll_end_time)
    LinearLayout ll_end_time;

    @BindView(R.id.iv_state)
    ImageView iv_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.ll_state)
    LinearLayout ll_state;

    /**
     * Status labels, indexed in step with status_value.
     */
    @BindArray(R.array.status_key)
    String[] status_key;
    @BindArray(R.array.status_value)
    String[] status_value;

    @BindView(R.id.btn_search)
    Button btn_search;


    /**
     * "0" means no flow is chosen; the flow-name watcher's lambda sets it back to this.
     */
    private String flowId="0";
    private String flowName="";
    private String mYxj;
    private String mFw;
    private String mStatus;
    /**
     * Full timestamps built by checkSearch. Null means that bound is left open, and each date
     * watcher's lambda sets its own back to null.
     */
    private String mLastStartTime;
    private String mLastEndTime;

    private WorkFlowTreePopWindow popWindow;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));

        setTitlebarTitle(R.string.search);
        initLisener();

        // Starts each choice at the first entry of its value array, the same default the watcher
        // lambdas restore.
        initData();

        //获取流程树
        getFlowTree();

    }


    private void initData() {
        mFw=fw_value[0];
        mYxj=yxjs_value[0];
        mStatus=status_value[0];
    }


    private void initLisener() {
        btn_search.setOnClickListener(this);
        ll_flow_name.setOnClickListener(this);
        ll_fw.setOnClickListener(this);
        ll_yxj.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_state.setOnClickListener(this);
        // Each watcher pairs a field with its icon. Its lambda puts the value behind that field
        // back to its default, so a shown label and the value sent cannot drift apart.
        initTextWatcher(tv_flow_name, iv_flow_name, () -> flowId="0");
        // No reset is needed here: the run number and work name are read straight from their
        // fields at search time.
        initTextWatcher(edt_ls_number, iv_ls_number, () -> {
        });
        initTextWatcher(edt_work_name, iv_work_name, () -> {

        });
        initTextWatcher(tv_fw, iv_fw, () -> mFw = fw_value[0]);
        initTextWatcher(tv_yxj, iv_yxj, () -> mYxj = yxjs_value[0]);
        initTextWatcher(tv_start_time, iv_start_time, () -> mLastStartTime = null);
        initTextWatcher(tv_end_time, iv_end_time, () -> mLastEndTime = null);
        initTextWatcher(tv_state, iv_state, () -> mStatus = status_value[0]);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search: {
                if (checkSearch()) {
                    // Dates never picked go in as null values.
                    Map<String, String> params = new HashMap<>();
                    params.put("flowId", flowId);
                    params.put("runId", edt_ls_number.getText().toString().trim());
                    params.put("runName", edt_work_name.getText().toString().trim());
                    params.put("state", mFw);
                    params.put("workLevel", mYxj);
                    params.put("status", mStatus);
                    params.put("beginDate", mLastStartTime);
                    params.put("endDate", mLastEndTime);
                    // Whoever handles this action does the search. The screen finishes right after
                    // posting.
                    EvFlowTree tree = new EvFlowTree("action_get_params");
                    tree.setParams(params);
                    EventBus.getDefault().post(tree);
                    finish();
                }
                break;
            }

            case R.id.ll_end_time: {

                // The picked time is turned into a long and shown as yyyy-MM-dd. The time of day
                // is added later in checkSearch.
                TimeUtilTool.getDefault()
                        .withTitle("结束时间")
                        .withOldTime(true)
                        .withListener(endTime -> tv_end_time.setText(TimeUtil.longToString(Long.valueOf(endTime), "yyyy-MM-dd")))
                        .build(this);
                break;
            }

            case R.id.ll_flow_name: {

                CloseKeyBoard();
                // The cached popup is reused for this activity. If the fetch has not finished or
                // has failed, flowTree is empty and the tree shows no nodes.
                popWindow=WorkFlowTreePopWindow.newInstance(this);
                popWindow.buildTreeView(flowTree).showDropDown(ll_flow_name);
                break;
            }
            case R.id.ll_fw: {
                showFw();
                break;
            }
            case R.id.ll_start_time: {

                TimeUtilTool.getDefault()
                        .withTitle("开始时间")
                        .withOldTime(true)
                        .withListener(beginTime -> tv_start_time.setText(TimeUtil.longToString(Long.valueOf(beginTime), "yyyy-MM-dd")))
                        .build(this);

                break;
            }

            case R.id.ll_state: {
                showStatus();
                break;
            }
            case R.id.ll_yxj: {
                showYxj();
                break;
            }

        }
    }

    /**
     * An empty date field leaves its timestamp as it was. Example: with day D picked for both
     * ends, start becomes "D 00:00:00" and end becomes "D 23:59:59", so the check passes and the
     * whole day is covered.
     */
    private boolean checkSearch() {

        if (!TextUtils.isEmpty(tv_start_time.getText().toString().trim())) {
            mLastStartTime = tv_start_time.getText().toString().trim() + " 00:00:00";
        }

        if (!TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
            mLastEndTime = tv_end_time.getText().toString().trim() + " 23:59:59";
        }

        if (!TextUtils.isEmpty(mLastStartTime) && !TextUtils.isEmpty(mLastEndTime)) {
            // The check runs only when both bounds are set. A start later than the end shows a tip
            // and returns false, so nothing is posted.
            if (DateUtils.getStringToDate(mLastStartTime, 11) > DateUtils.getStringToDate(mLastEndTime, 11)) {
                T.showShort(R.string.schTip1);
                return false;
            }
        }

        return true;

    }

    public void showFw() {
        mAlertView = new AlertView("范围", null, getString(R.string.text_cancel), null, fw_key, this, AlertView.Style.ActionSheet, (o, position) -> {
            // Position -1 is ignored, leaving both label and value unchanged. Any other position
            // indexes both arrays.
            if (position == -1) {
                return;
            }

            tv_fw.setText(fw_key[position]);
            mFw = fw_value[position];
        });
        mAlertView.setCancelable(true).show();
    }


    public void showYxj() {
        // Works like showFw: one position sets both the priority value and its label.
        mAlertView = new AlertView("优先级", null, getString(R.string.text_cancel), null, yxj_key, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            mYxj = yxjs_value[position];
            tv_yxj.setText(yxj_key[position]);

        });
        mAlertView.setCancelable(true).show();
    }

    public void showStatus() {
        // Works like showFw for status.
        mAlertView = new AlertView("状态", null, getString(R.string.text_cancel), null, status_key, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tv_state.setText(status_key[position]);
            mStatus = status_value[position];

        });
        mAlertView.setCancelable(true).show();
    }

    @Override
    public void doEvent(EvFlowTree flowTree) {
        super.doEvent(flowTree);

        // Carries the chosen flow's name and id, and dismisses the popup if one was opened.
        if (TextUtils.equals(flowTree.getAction(), "action_get_flow")) {
            flowName = flowTree.getFlowName();
            flowId = flowTree.getFlowId();
            tv_flow_name.setText(flowName);
            if (popWindow != null) {
                popWindow.dismiss();
            }
        }

    }


    /**
     * Fetched once on setup and passed to the popup each time it opens.
     */
    private List<FlowTreeParent> flowTree = new ArrayList<>();

    private void getFlowTree() {
        RequestParams params = new RequestParams();
        DialogUtil.getInstance().showProgressDialog(this);

        // Same endpoint as the tree screen. On failure the list stays empty, with no message
        // shown.
        this.RequestGet("/flow/selOneToAllType", params, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                // Appended, so the popup always builds from the one fetched copy.
                flowTree.addAll(JSON.parseArray(jsonArray.toString(), FlowTreeParent.class));
            }


            @Override
            public void onFailure(Object result) {

                DialogUtil.getInstance().dismissProgressDialog();

            }
        });
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_work_query;
    }

}
