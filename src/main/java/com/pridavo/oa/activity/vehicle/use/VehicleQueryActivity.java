/*
 * A search form for vehicle usage records. On bind it loads the dispatcher list and the plate list
 * from the server for its two action-sheet pickers. The people and department pickers run as
 * separate screens, and their choices come back as EvPeoDeptActor events. Each picker shows a name
 * but also keeps a hidden id, which is reset through the text-watcher callbacks. Search checks the
 * date range, builds a map of sixteen filters, posts it as an "action_get_params" EvFlowTree for
 * the list screen, and closes this form.
 */
package com.pridavo.oa.activity.vehicle.use;

import android.content.Intent;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.BaseTextWatchActivity;
import com.pridavo.oa.content.ChooseDepActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.model.vehicleapply.VehicleNumDTO;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VehicleQueryActivity extends BaseTextWatchActivity<EvPeoDeptActor> {

    @BindView(R.id.btn_search)

    Button btnSearch;
    @BindView(R.id.edt_driver)
    EditText edtDriver;
    @BindView(R.id.edt_reason)
    EditText edtReason;
    @BindView(R.id.edt_tips)
    EditText edtTips;
    @BindView(R.id.iv_apply_car_num)
    ImageView ivApplyCarNum;
    @BindView(R.id.iv_apply_end_time)
    ImageView ivApplyEndTime;
    @BindView(R.id.iv_apply_start_time)
    ImageView ivApplyStartTime;
    @BindView(R.id.iv_apply_user)
    ImageView ivApplyUser;
    @BindView(R.id.iv_car_depart)
    ImageView ivCarDepart;
    @BindView(R.id.iv_car_user)
    ImageView ivCarUser;
    @BindView(R.id.iv_dispatcher)
    ImageView ivDispatcher;
    @BindView(R.id.iv_driver)
    ImageView ivDriver;
    @BindView(R.id.iv_reason)
    ImageView ivReason;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.ll_apply_car_num)
    LinearLayout llApplyCarNum;
    @BindView(R.id.ll_apply_end_time)
    LinearLayout llApplyEndTime;
    @BindView(R.id.ll_apply_start_time)
    LinearLayout llApplyStartTime;
    @BindView(R.id.ll_apply_user)
    LinearLayout llApplyUser;
    @BindView(R.id.ll_car_depart)
    LinearLayout llCarDepart;
    @BindView(R.id.ll_car_user)
    LinearLayout llCarUser;
    @BindView(R.id.ll_dispatcher)
    LinearLayout llDispatcher;
    @BindView(R.id.ll_driver)
    LinearLayout llDriver;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.tv_apply_car_num)
    TextView tvApplyCarNum;
    @BindView(R.id.tv_apply_end_time)
    TextView tvApplyEndTime;
    @BindView(R.id.tv_apply_start_time)
    TextView tvApplyStartTime;
    @BindView(R.id.tv_apply_user)
    TextView tvApplyUser;
    @BindView(R.id.tv_car_depart)
    TextView tvCarDepart;
    @BindView(R.id.tv_car_user)
    TextView tvCarUser;
    @BindView(R.id.tv_dispatcher)
    TextView tvDispatcher;
    @BindView(R.id.tv_state)
    TextView tvState;
    /**
     * Current selections, handed to the people picker so it opens with them, then replaced
     * whenever that picker reports back.
     */
    private List<UserBean> mCarPeos = new ArrayList<>();
    private List<UserBean> mApplyPeos = new ArrayList<>();
    /**
     * Ids exactly as the picker events supply them; the search sends them unchanged under
     * vuProposer, vuUser and vuDept.
     */
    private String mApplyerIds;
    private String mCarUserIds;
    private String mDepartIds;

    /**
     * The labels shown in the state sheet; the entry at the same index in vehicle_state_value is
     * what the search sends.
     */
    @BindArray(R.array.vehicle_state_key)
    String[] vehicle_state_key;
    @BindArray(R.array.vehicle_state_value)
    String[] vehicle_state_value;
    /**
     * Parallel arrays built by getOperator from two comma-separated strings; index i of one
     * belongs to index i of the other.
     */
    private String[] dispatcher_Ids_value;
    private String[] dispatcher_Names_key;
    /**
     * Tags sent to the people picker and matched in doEvent, so an event updates either the
     * applicant or the car user.
     */
    private String peoType1 = "ApplyUser";
    private String peoType2 = "CarUser";
    /**
     * Plate text and vehicle id by index, filled only when the plate request succeeds with flag
     * true.
     */
    private String[] apply_car_num_key;
    private String[] apply_car_num_value;
    /**
     * The selected state value, dispatcher id and vehicle id, sent in the search as vuStatusName,
     * vuOperator and vId.
     */
    private String mVehicleState;
    private String mDispatcherId;
    private String mCarNumKey;
    private List<UserDeptBean> mDepts = new ArrayList<>();
    private List<UserActorBean> mActor = new ArrayList<>();


    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(this::back);
        setTitlebarTitle(R.string.search);
        initLisener();
        getOperator();
        getAllVehicleNums();
    }

    private void initLisener() {
        // Each lambda resets the hidden value or selection behind its field, so an id cannot
        // outlive its text. Fields whose text is itself the filter, like the dates, driver, reason
        // and remark, have nothing to reset.
        initTextWatcher(tvApplyCarNum, ivApplyCarNum, () -> mCarNumKey = null);
        //选择开始时间
        initTextWatcher(tvApplyStartTime, ivApplyStartTime, () -> {});
        // 选择结束时间
        initTextWatcher(tvApplyEndTime, ivApplyEndTime, () -> {});
        //选择申请人
        initTextWatcher(tvApplyUser, ivApplyUser, () -> {
            mApplyerIds = null;
            mApplyPeos.clear();
        });
        //选择用车人
        initTextWatcher(tvCarUser, ivCarUser, () -> {
            mCarUserIds = null;
            mCarPeos.clear();
        });
        //选择部门
        initTextWatcher(tvCarDepart, ivCarDepart, () -> {
            mDepartIds = null;
            mDepts.clear();
        });
        //选择驾驶员
        initTextWatcher(edtDriver, ivDriver, () -> {});
        //选择状态
        initTextWatcher(tvState, ivState, () -> mVehicleState = null);
        //选择调度员
        initTextWatcher(tvDispatcher, ivDispatcher, () -> mDispatcherId = null);
        //选择用车事由
        initTextWatcher(edtReason, ivReason, () -> {});
        //选择备注
        initTextWatcher(edtTips, ivTips, () -> {});
    }

    @OnClick({R.id.ll_apply_car_num, R.id.ll_apply_user, R.id.ll_apply_end_time, R.id.ll_apply_start_time, R.id.ll_car_user, R.id.ll_car_depart, R.id.ll_state, R.id.ll_dispatcher, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_car_depart:
                Intent deptIntent = new Intent(this, ChooseDepActivity.class);
                // The picker gets the current departments so it opens with them preselected; its
                // result arrives later through doEvent, not as an activity result.
                deptIntent.putExtra("request", 136);
                deptIntent.putExtra("copyDept", (Serializable) mDepts);
                startActivity(deptIntent);
                break;
            case R.id.ll_car_user:
                Intent peoIntent = new Intent(this, ChoosePeoActivity.class);
                peoIntent.putExtra("request", 136);
                peoIntent.putExtra("userBeanPeo", (Serializable) mCarPeos);
                // The type tag goes with the intent so the returning event can be told apart from
                // the applicant picker's.
                peoIntent.putExtra("peoType", peoType2);
                startActivity(peoIntent);
                break;
            case R.id.ll_apply_end_time:
                // The picker returns milliseconds as a string, which is shown as yyyy-MM-dd, the
                // same pattern checkSearch parses back.
                TimeUtilTool.getDefault().withTitle("申请结束时间").withOldTime(true).withListener(times -> {
                    tvApplyEndTime.setText(TimeUtil.longToString(Long.valueOf(times), "yyyy-MM-dd"));
                }).build(this);
                break;
            case R.id.ll_apply_start_time:
                TimeUtilTool.getDefault().withTitle("申请开始时间").withOldTime(true).withListener(times -> {
                    tvApplyStartTime.setText(TimeUtil.longToString(Long.valueOf(times), "yyyy-MM-dd"));
                }).build(this);
                break;
            case R.id.ll_apply_car_num:
                showVehicleNumList();
                break;
            case R.id.ll_apply_user:
                Intent peoIntent1 = new Intent(this, ChoosePeoActivity.class);
                peoIntent1.putExtra("request", 136);
                peoIntent1.putExtra("userBeanPeo", (Serializable) mApplyPeos);
                peoIntent1.putExtra("peoType", peoType1);
                startActivity(peoIntent1);
                break;
            case R.id.ll_dispatcher:
                showOperatorList();
                break;
            case R.id.ll_state:
                showVehicleState();
                break;
            case R.id.btn_search:
                // Nothing is posted and the form stays open when the start date is not before the
                // end date.
                if (checkSearch()) {
                    HashMap<String, String> params = new HashMap<>();
                    // Unset hidden ids become "" so the map never holds null; the list screen
                    // copies every value into the request.
                    params.put("vuStatusName", TextUtils.isEmpty(mVehicleState) ? "" : mVehicleState);
                    params.put("vId", TextUtils.isEmpty(mCarNumKey) ? "" : mCarNumKey);
                    params.put("vuDriver", edtDriver.getText().toString().trim());
                    params.put("applyStartTime", tvApplyStartTime.getText().toString().trim());
                    params.put("applyEndTime", tvApplyEndTime.getText().toString().trim());
                    // The shown names are sent under the "1" keys, while the matching ids go under
                    // vuProposer, vuUser and vuDept below.
                    params.put("vuProposer1", tvApplyUser.getText().toString().trim());
                    params.put("vuDept1", tvCarDepart.getText().toString().trim());
                    params.put("vuUser1", tvCarUser.getText().toString().trim());
                    params.put("vuOperator", TextUtils.isEmpty(mDispatcherId) ? "" : mDispatcherId);
                    params.put("vuReason", edtReason.getText().toString().trim());
                    params.put("vuRemark", edtTips.getText().toString().trim());
                    params.put("vuProposer", TextUtils.isEmpty(mApplyerIds) ? "" : mApplyerIds);
                    params.put("vuUser", TextUtils.isEmpty(mCarUserIds) ? "" : mCarUserIds);
                    params.put("vuDept", TextUtils.isEmpty(mDepartIds) ? "" : mDepartIds);
                    // This form has no inputs for beginDate and endDate, so they are always sent
                    // blank.
                    params.put("beginDate", "");
                    params.put("endDate", "");
                    EvFlowTree evFlowTree = new EvFlowTree("action_get_params");
                    evFlowTree.setParams(params);
                    // The list screen reacts to this event by storing the map and reloading. The
                    // form then closes, returning the user to that list.
                    EventBus.getDefault().post(evFlowTree);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doEvent(EvPeoDeptActor event) {
        super.doEvent(event);
        String action = event.getAction();
        // A department result replaces the ids, the shown names and the list handed back to the
        // picker next time, all together.
        if (android.text.TextUtils.equals("action_notice_depts", action)) {
            // 部门
            mDepartIds = event.getDeptIds();
            tvCarDepart.setText(event.getDeptNames());
            mDepts.clear();
            mDepts.addAll(event.getDepts());
        } else if (android.text.TextUtils.equals("action_notice_peos", action)) {
            // A people result is applied only when its type matches one of the two tags; any other
            // type is ignored.
            if (android.text.TextUtils.equals(event.getType(), peoType1)) {
                // 申请人
                mApplyerIds = event.getPeoIds();
                tvApplyUser.setText(event.getPeoNames());
                mApplyPeos.clear();
                mApplyPeos.addAll(event.getPeos());
            } else if (android.text.TextUtils.equals(event.getType(), peoType2)) {
                // 用车人
                mCarUserIds = event.getPeoIds();
                tvCarUser.setText(event.getPeoNames());
                mCarPeos.clear();
                mCarPeos.addAll(event.getPeos());
            }
        }

    }

    /**
     * 车辆状态
     */
    public void showVehicleState() {
        mAlertView = new AlertView("状态", null, getString(R.string.text_cancel), null, vehicle_state_key, this,
                AlertView.Style.ActionSheet, (o, position) -> {
            // Position -1 comes from cancelling, which leaves the previous state and its text
            // unchanged.
            if (position == -1) {
                return;
            }
            // The same index is used in both resource arrays, so the shown label and the sent
            // value stay paired.
            tvState.setText(vehicle_state_key[position]);
            mVehicleState = vehicle_state_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 调度员
     */
    public void showOperatorList() {
        mAlertView = new AlertView("调度员", null, getString(R.string.text_cancel), null, dispatcher_Names_key, this,
                AlertView.Style.ActionSheet, (o, position) -> {
            // Cancelling keeps the earlier dispatcher; otherwise name and id are taken at the same
            // index of the split arrays.
            if (position == -1) {
                return;
            }
            tvDispatcher.setText(dispatcher_Names_key[position]);
            mDispatcherId = String.valueOf(dispatcher_Ids_value[position]);
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 车牌号
     */
    public void showVehicleNumList() {
        mAlertView = new AlertView("车牌号", null, getString(R.string.text_cancel), null, apply_car_num_key, this,
                AlertView.Style.ActionSheet, (o, position) -> {
            // Cancelling keeps the earlier plate; otherwise the plate text and vehicle id at the
            // same index are stored.
            if (position == -1) {
                return;
            }
            tvApplyCarNum.setText(apply_car_num_key[position]);
            mCarNumKey = String.valueOf(apply_car_num_value[position]);
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 获取调度员
     */
    private void getOperator() {
        RequestParams params = new RequestParams();
        // Asks for the "OPERATOR_NAME" parameter; the response object carries matching comma lists
        // of ids and names.
        params.put("paraName", "OPERATOR_NAME");
        RequestGet("/syspara/getOperator", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject responseObject = JSON.parseObject(response.toString());
                JSONObject object = responseObject.getJSONObject("object");
                String paraValue = object.getString("paraValue");
                // Splitting aligns the lists by position: ids "7,9" with names "A,B" make choosing
                // "B" store id "9".
                dispatcher_Ids_value = paraValue.split(",");
                String userName = object.getString("userName");
                dispatcher_Names_key = userName.split(",");
            }

            @Override
            public void onFailure(Object response) {
            }
        });
    }

    /**
     * 获取车牌号
     */
    private void getAllVehicleNums() {
        RequestGet("/veHicle/getAllVeHicle", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                // Plates are only loaded when the response flag is true; otherwise both arrays
                // keep their earlier contents.
                if (jsonObject.getBoolean("flag")) {
                    List<VehicleNumDTO> list = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), VehicleNumDTO.class);
                    int size = list.size();
                    apply_car_num_key = new String[size];
                    apply_car_num_value = new String[size];
                    // Fills both arrays in the order of the list, converting each numeric id to
                    // text, so a vehicle with id 12 is sent as "12".
                    for (int i = 0; i < size; i++) {
                        apply_car_num_key[i] = list.get(i).getVNum();
                        apply_car_num_value[i] = String.valueOf(list.get(i).getVId());
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        });
    }

    private boolean checkSearch() {
        // An empty field becomes null, so a range is only checked when both dates have been
        // picked.
        String startTime = TextUtils.isEmpty(tvApplyStartTime.getText().toString().trim()) ? null : tvApplyStartTime.getText().toString().trim();
        String endTime = TextUtils.isEmpty(tvApplyEndTime.getText().toString().trim()) ? null : tvApplyEndTime.getText().toString().trim();
        // Rejects a start date that is after the end date or on the same day, since the comparison
        // is >=. A missing date on either side passes.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)
                && DateUtils.getStringToDate(startTime, 11, "yyyy-MM-dd")
                >= DateUtils.getStringToDate(endTime, 11, "yyyy-MM-dd")) {
            T.showShort(R.string.schTip1);
            return false;
        }
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_query;
    }
}
