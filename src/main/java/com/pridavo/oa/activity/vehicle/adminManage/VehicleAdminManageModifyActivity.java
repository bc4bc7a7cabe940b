/*
 * Edits an existing vehicle-usage record. It loads the record by vuId, fills the form, lets the
 * user change fields through pickers and chooser screens, and posts the edited values back. On
 * start it fires three GET requests: the record detail, the vehicle dropdown and the dispatcher
 * list. Their callbacks fill separate state, and the two ActionSheet pickers later read the arrays
 * those requests built. Selections from the chooser screens arrive in doEvent and are routed by
 * the type tag sent in the intent. Each field keeps its display text and its id string in step,
 * and a successful save closes the screen and posts a refresh event.
 */
package com.pridavo.oa.activity.vehicle.adminManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.eventbus.EvVehicle;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.model.vehicleapply.VehicleNumDTO;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDetailDTO;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.CheckFilterTool;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VehicleAdminManageModifyActivity extends BaseTextWatchActivity<EvPeoDeptActor> {

    @BindView(R.id.tv_apply_car_num)
    TextView tvApplyCarNum;
    @BindView(R.id.iv_apply_car_num)
    ImageView ivApplyCarNum;
    @BindView(R.id.ll_apply_car_num)
    LinearLayout llApplyCarNum;
    @BindView(R.id.tv_vu_user)
    TextView tvVuUser;
    @BindView(R.id.iv_vu_user)
    ImageView ivVuUser;
    @BindView(R.id.ll_vu_user)
    LinearLayout llVuUser;
    @BindView(R.id.tv_csfzr_user)
    TextView tvCsfzrUser;
    @BindView(R.id.iv_csfzr_user)
    ImageView ivCsfzrUser;
    @BindView(R.id.ll_csfzr_user)
    LinearLayout llCsfzrUser;
    @BindView(R.id.tv_accompanying_user)
    TextView tvAccompanyingUser;
    @BindView(R.id.iv_accompanying_user)
    ImageView ivAccompanyingUser;
    @BindView(R.id.ll_accompanying_user)
    LinearLayout llAccompanyingUser;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.iv_start_time)
    ImageView ivStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_end_time)
    ImageView ivEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.edt_distance)
    EditText edtDistance;
    @BindView(R.id.iv_distance)
    ImageView ivDistance;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;
    @BindView(R.id.tv_depart_approver)
    TextView tvDepartApprover;
    @BindView(R.id.iv_depart_approver)
    ImageView ivDepartApprover;
    @BindView(R.id.ll_depart_approver)
    LinearLayout llDepartApprover;
    @BindView(R.id.tv_dispatcher)
    TextView tvDispatcher;
    @BindView(R.id.iv_dispatcher)
    ImageView ivDispatcher;
    @BindView(R.id.ll_dispatcher)
    LinearLayout llDispatcher;
    @BindView(R.id.edt_reason)
    EditText edtReason;
    @BindView(R.id.iv_reason)
    ImageView ivReason;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.edt_tips)
    EditText edtTips;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    /**
     * Id of the record being edited, read from the bundle in getIntentValue and sent by both the
     * detail request and the save request.
     */
    private int bdVuId;
    /**
     * Parallel arrays filled by getVehicleNum: entry i of the key array is the plate shown in the
     * picker, and entry i of the value array is that vehicle's id; both are null until the request
     * succeeds.
     */
    private String[] apply_car_num_key;
    private String[] apply_car_num_value;
    /**
     * Id of the chosen vehicle; checkParams requires it and the save sends it as vId.
     */
    private String mCarNumKey;
    /**
     * Type tags sent to ChoosePeoActivity as peoType; doEvent compares the returned type with them
     * to decide whether the user, accompanying or approver field gets the selection.
     */
    private String contactType1 = "contactType1";
    private String contactType2 = "contactType2";
    private String contactType3 = "contactType3";
    /**
     * Current selections, passed back to the chooser screens as preselection; each list is kept in
     * step with its matching comma-separated id string.
     */
    private List<UserBean> mVuUsers = new ArrayList<>();
    private List<UserBean> mAccompanyPeos = new ArrayList<>();//陪同人
    private List<UserBean> mApproverPeos = new ArrayList<>();
    private String departApproverIds;//部门负责人
    private String vuUserIds;
    private String accompanyingUserIds;//陪同人Ids
    /**
     * Parallel arrays split from the getOperator response; index i of the names array is shown in
     * the dispatcher picker and index i of the ids array is stored.
     */
    private String[] dispatcher_Ids_value; // 值
    private String[] dispatcher_Names_key; // 名称
    private String mDispatcherId;
    /**
     * Type tag sent to ChooseDepActivity and matched in doEvent for department selections.
     */
    private String deptType1 = "deptType1";
    /**
     * Holds department ids, not user ids, and is sent as vuDept on save.
     */
    private String csfzrUserIds;
    private List<UserDeptBean> mDepts = new ArrayList<>();

    /**
     * Sets up the title bar, starts the three loading requests and wires a clear action to every
     * field.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("修改");
        setBack(v -> back(v));
        // Saving only proceeds when checkParams passes.
        setTvRight1("确定", v -> {
            if (checkParams()) {
                getToModifyVehicle();
            }
        });
        // bdVuId must already be set by getIntentValue when this runs, since the detail request
        // reads it.
        getVehicleDetailData();
        clearEdtFocus();
        getVehicleNum();
        getOperator();
        // Each clear action resets the stored id and the preselection list as well as the text, so
        // a cleared field is neither resubmitted nor preselected in the chooser.
        initTextWatcher(tvApplyCarNum, ivApplyCarNum, () -> {
            mCarNumKey = null;
            tvApplyCarNum.setText("");
        });
        initTextWatcher(tvVuUser, ivVuUser, () -> {
            vuUserIds = null;
            mVuUsers.clear();
        });
        initTextWatcher(tvCsfzrUser, ivCsfzrUser, () -> {
            csfzrUserIds = null;
            mDepts.clear();
        });
        initTextWatcher(tvAccompanyingUser, ivAccompanyingUser, () -> {
            accompanyingUserIds = null;
            mAccompanyPeos.clear();
        });
        initTextWatcher(tvStartTime, ivStartTime, () -> {
            tvStartTime.setText("");
        });
        initTextWatcher(tvEndTime, ivEndTime, () -> {
            tvEndTime.setText("");
        });
        initTextWatcher(edtAddress, ivAddress, () -> {
            edtAddress.setText("");
        });
        initTextWatcher(edtDistance, ivDistance, () -> {
            edtDistance.setText("");
        });
        initTextWatcher(tvDepartApprover, ivDepartApprover, () -> {
            departApproverIds = null;
            mApproverPeos.clear();
        });
        initTextWatcher(tvDispatcher, ivDispatcher, () -> {
            mDispatcherId = null;
            tvDispatcher.setText("");
        });
        initTextWatcher(edtReason, ivReason, () -> {
            edtReason.setText("");
        });
        initTextWatcher(edtTips, ivTips, () -> {
            edtTips.setText("");
        });
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent.
        bdVuId = savedInstanceState.getInt("vuId");
    }

    /**
     * Department results are told apart from person results by the action, then by the type tag.
     * Each branch replaces the ids, the display names and the list all together.
     */
    @Override
    public void doEvent(EvPeoDeptActor event) {
        super.doEvent(event);
        String action = event.getAction();
        if (TextUtils.equals(action, "action_notice_depts")) {//部门节点
            if (TextUtils.equals(event.getType(), deptType1)) {
                csfzrUserIds = event.getDeptIds();
                tvCsfzrUser.setText(event.getDeptNames());
                mDepts.clear();
                mDepts.addAll(event.getDepts());
            }
        } else if (TextUtils.equals(action, "action_notice_peos")) {//人员节点
            if (TextUtils.equals(event.getType(), contactType1)) {
                vuUserIds = event.getPeoIds();
                tvVuUser.setText(event.getPeoNames());
                mVuUsers.clear();
                mVuUsers.addAll(event.getPeos());
            } else if (TextUtils.equals(event.getType(), contactType2)) {
                accompanyingUserIds = event.getPeoIds();
                tvAccompanyingUser.setText(event.getPeoNames());
                mAccompanyPeos.clear();
                mAccompanyPeos.addAll(event.getPeos());
            } else if (TextUtils.equals(event.getType(), contactType3)) {
                departApproverIds = event.getPeoIds();
                tvDepartApprover.setText(event.getPeoNames());
                mApproverPeos.clear();
                mApproverPeos.addAll(event.getPeos());
            }
        }
    }

    /**
     * Shows a progress dialog and dismisses it on both success and failure.
     */
    private void getVehicleDetailData() {
        RequestParams params = new RequestParams();
        params.put("vuId", String.valueOf(bdVuId));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/veHicleUsage/getVehicleUsageDetail", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The record sits under "obj" and is reparsed into the DTO.
                JSONObject jsonObject = JSON.parseObject(response.toString()).getJSONObject("obj");
                refreshUI(JSON.parseObject(jsonObject.toString(), VerhicleHistoryDetailDTO.class));
            }

            @Override
            public void onFailure(Object errorResponse) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Copies the DTO into the form fields and their id holders. Ids and names arrive as parallel
     * comma-separated strings, which the split helpers pair into beans used as chooser
     * preselection. The lists are appended to, not cleared, so this relies on running once per
     * load.
     */
    private void refreshUI(VerhicleHistoryDetailDTO dto) {
        if (dto == null) {
            return;
        }
        tvApplyCarNum.setText(dto.getVIdNum());
        mCarNumKey = dto.getVId();
        tvVuUser.setText(dto.getVuUserName());
        vuUserIds = dto.getVuUser();
        List<UserBean> userBeans = splitUser2List(dto.getVuUser(), dto.getVuUserName());
        mVuUsers.addAll(userBeans);
        // Both strings must be non-empty here, because splitDept2List does no empty or null check
        // of its own.
        if (!TextUtils.isEmpty(dto.getVuDept()) && !TextUtils.isEmpty(dto.getVuDeptName())) {
            tvCsfzrUser.setText(dto.getVuDeptName());
            csfzrUserIds = dto.getVuDept();
            List<UserDeptBean> userDeptBeans = splitDept2List(dto.getVuDept(), dto.getVuDeptName());
            mDepts.addAll(userDeptBeans);
        }
        if (!TextUtils.isEmpty(dto.getVuSuite()) && !TextUtils.isEmpty(dto.getVuSuiteName())) {
            tvAccompanyingUser.setText(dto.getVuSuiteName());
            accompanyingUserIds = dto.getVuSuite();
            List<UserBean> accompanyUsers = splitUser2List(dto.getVuSuite(), dto.getVuSuiteName());
            mAccompanyPeos.addAll(accompanyUsers);
        }
        tvStartTime.setText(dto.getVuStart());
        tvEndTime.setText(dto.getVuEnd());
        edtAddress.setText(dto.getVuDestination());
        // String.valueOf turns the mileage into text whatever its type.
        edtDistance.setText(String.valueOf(dto.getVuMileage()));
        tvDepartApprover.setText(dto.getDeptManagerName());
        departApproverIds = dto.getDeptManager();
        List<UserBean> approverUsers = splitUser2List(dto.getDeptManager(), dto.getDeptManagerName());
        mApproverPeos.addAll(approverUsers);
        tvDispatcher.setText(dto.getVuOperatorName());
        mDispatcherId = dto.getVuOperator();
        edtReason.setText(dto.getVuReason());
        edtTips.setText(dto.getVuRemark());
    }

    /**
     * Makes the plate TextView focusable in touch mode so it can take focus.
     */
    @Override
    protected void clearEdtFocus() {
        tvApplyCarNum.setFocusable(true);
        tvApplyCarNum.setFocusableInTouchMode(true);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_admin_manage_modify;
    }

    @OnClick({R.id.tv_apply_car_num, R.id.tv_vu_user, R.id.tv_accompanying_user, R.id.tv_csfzr_user,
            R.id.tv_start_time, R.id.tv_end_time, R.id.tv_depart_approver,
            R.id.tv_dispatcher})
    public void onViewClicked(View view) {
        // The chooser screens receive the current list as preselection; ArrayList is Serializable,
        // so the cast holds for these fields.
        switch (view.getId()) {
            case R.id.tv_apply_car_num:
                showVehicleNumList();
                break;
            case R.id.tv_csfzr_user:
                // intent is declared in this case and reused by the later cases, which share the
                // switch scope.
                Intent intent = new Intent(mContext, ChooseDepActivity.class);
                intent.putExtra("request", 136);
                intent.putExtra("copyDept", (Serializable) mDepts);
                intent.putExtra("deptType", deptType1);
                startActivity(intent);
                break;
            case R.id.tv_accompanying_user:
                intent = new Intent(mContext, ChoosePeoActivity.class);
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) mAccompanyPeos);
                intent.putExtra("peoType", contactType2);
                startActivity(intent);
                break;
            case R.id.tv_vu_user:
                intent = new Intent(mContext, ChoosePeoActivity.class);
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) mVuUsers);
                intent.putExtra("peoType", contactType1);
                startActivity(intent);
                break;
            case R.id.tv_start_time:
                TimeUtilTool.getDefault()
                        .withTitle("起始时间")
                        .withOldTime(false)
                        .withListener(ts -> {
                            // The picker's timestamp is formatted to seconds precision, the same
                            // text that is later sent as vuStart.
                            tvStartTime.setText(TimeUtil.longToString(ts, "yyyy-MM-dd HH:mm:ss"));
                        })
                        .buildHm(mContext);
                break;
            case R.id.tv_end_time:
                TimeUtilTool.getDefault()
                        .withTitle("结束时间")
                        .withOldTime(false)
                        .withListener(ts -> {
                            // Same format as the start time, sent as vuEnd.
                            tvEndTime.setText(TimeUtil.longToString(ts, "yyyy-MM-dd HH:mm:ss"));
                        })
                        .buildHm(mContext);
                break;
            case R.id.tv_depart_approver:
                intent = new Intent(mContext, ChoosePeoActivity.class);
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) mApproverPeos);
                intent.putExtra("peoType", contactType3);
                startActivity(intent);
                break;
            case R.id.tv_dispatcher:
                showOperatorList();
                break;
        }
    }

    /**
     * Only the plate, start time, end time, destination and dispatcher are required. Users,
     * departments, accompanying people, approver, mileage, reason and remark may be empty. The
     * destination is trimmed, so whitespace alone counts as empty.
     */
    private boolean checkParams() {
        return new CheckFilterTool.Builder()
                .addEmptyFilter(mCarNumKey, "请选择车牌号")
                .addEmptyFilter(tvStartTime.getText().toString(), "请选择起始时间")
                .addEmptyFilter(tvEndTime.getText().toString(), "请选择结束时间")
                .addEmptyFilter(edtAddress.getText().toString().trim(), "请选择目的地")
                .addEmptyFilter(mDispatcherId, "请选择调度员")
                .checked();
    }

    /**
     * Builds the plate picker arrays from the "obj" array. For example, [{vNum:"A1",vId:3}] gives
     * key[0]="A1" and value[0]="3". On failure the arrays keep their earlier state.
     */
    private void getVehicleNum() {
        RequestParams params = new RequestParams();
        RequestGet("/veHicle/getDropDownBox", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                List<VehicleNumDTO> vehicleNumDTOS = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), VehicleNumDTO.class);
                int size = vehicleNumDTOS.size();
                apply_car_num_key = new String[size];
                apply_car_num_value = new String[size];
                for (int i = 0; i < size; i++) {
                    apply_car_num_key[i] = vehicleNumDTOS.get(i).getVNum();
                    apply_car_num_value[i] = String.valueOf(vehicleNumDTOS.get(i).getVId());
                }
            }

            @Override
            public void onFailure(Object errorResponse) {
            }
        });
    }

    /**
     * Reads the dispatcher setting, whose "paraValue" holds ids and "userName" holds names, both
     * comma-separated. The two strings must list the same people in the same order: "7,9" with
     * "A,B" pairs id 7 with name A.
     */
    private void getOperator() {
        RequestParams params = new RequestParams();
        params.put("paraName", "OPERATOR_NAME");
        RequestGet("/syspara/getOperator", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString()).getJSONObject("object");
                dispatcher_Ids_value = jsonObject.getString("paraValue").split(",");
                dispatcher_Names_key = jsonObject.getString("userName").split(",");
            }

            @Override
            public void onFailure(Object errorResponse) {
            }
        });
    }

    /**
     * Sends every field. Optional id holders may be null when nothing was chosen or they were
     * cleared. Dates and mileage go as the text shown in the form.
     */
    private void getToModifyVehicle() {
        DialogUtil.getInstance().showProgressDialog(mContext);
        RequestParams params = new RequestParams();
        params.put("vuId", bdVuId);
        params.put("vId", mCarNumKey);
        params.put("vuStart", tvStartTime.getText().toString());
        params.put("vuEnd", tvEndTime.getText().toString());
        params.put("vuDestination", edtAddress.getText().toString());
        params.put("vuMileage", edtDistance.getText().toString());
        params.put("vuOperator", mDispatcherId);
        params.put("vuReason", edtReason.getText().toString());
        params.put("vuRemark", edtTips.getText().toString());
        params.put("vuDept", csfzrUserIds);
        params.put("vuUser", vuUserIds);
        params.put("vuSuite", accompanyingUserIds);
        params.put("deptManager", departApproverIds);
        RequestPost_Host("/veHicleUsage/editVehicleUsage", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Shows the server's "msg" text to the user.
                T.showShort(JSON.parseObject(response.toString()).getString("msg"));
                // The screen is closed before the event is posted, and the detail screen reloads
                // on receiving "action_refresh_vehicle_admin_manage_detail".
                AppManager.getAppManager().finishActivity(VehicleAdminManageModifyActivity.class);
                //通知详情
                EventBus.getDefault().post(new EvVehicle("action_refresh_vehicle_admin_manage_detail"));
            }

            @Override
            public void onFailure(Object errorResponse) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Lists the plates loaded by getVehicleNum. The chosen index picks the plate to display and
     * the vehicle id to store from the same position in the two arrays.
     */
    public void showVehicleNumList() {
        mAlertView = new AlertView("车牌号", null, getString(R.string.text_cancel), null,
                apply_car_num_key, mContext, AlertView.Style.ActionSheet,

                (o, i) -> {
                    // An index of -1 is ignored, so the current choice is kept.
                    if (i == -1) return;
                    tvApplyCarNum.setText(apply_car_num_key[i]);
                    mCarNumKey = String.valueOf(apply_car_num_value[i]);
                });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Works like the plate picker, but over the dispatcher arrays filled by getOperator.
     */
    public void showOperatorList() {
        mAlertView = new AlertView("调度员", null, getString(R.string.text_cancel), null,
                dispatcher_Names_key, mContext, AlertView.Style.ActionSheet,

                (o, i) -> {
                    if (i == -1) return;
                    tvDispatcher.setText(dispatcher_Names_key[i]);
                    mDispatcherId = String.valueOf(dispatcher_Ids_value[i]);
                });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Pairs comma-separated ids and names into UserBean objects, returning an empty list if either
     * string is empty. One trailing comma is stripped from each string. For example, "1,2," and
     * "A,B," give beans (1,A) and (2,B). If the counts differ, no beans are made and the list
     * comes back empty.
     */
    private List<UserBean> splitUser2List(String userIds, String userNames) {
        List<UserBean> userList = new ArrayList<>();
        if (TextUtils.isEmpty(userIds) || TextUtils.isEmpty(userNames)) {
            return userList;
        }
        if (userIds.endsWith(",")) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        if (userNames.endsWith(",")) {
            userNames = userNames.substring(0, userNames.length() - 1);
        }
        String[] splitIds = userIds.split(",");
        String[] splitNames = userNames.split(",");
        if (splitIds.length == splitNames.length) {
            for (int i = 0; i < splitIds.length; i++) {
                UserBean userBean = new UserBean();
                userBean.setUserId(splitIds[i]);
                userBean.setUserName(splitNames[i]);
                userList.add(userBean);
            }
        }
        return userList;
    }

    /**
     * Works like splitUser2List for departments but does not check for empty input. A null
     * argument would throw on endsWith, so callers must pass non-empty strings.
     */
    private List<UserDeptBean> splitDept2List(String deptIds, String deptNames) {
        List<UserDeptBean> deptList = new ArrayList<>();
        if (deptIds.endsWith(",")) {
            deptIds = deptIds.substring(0, deptIds.length() - 1);
        }
        if (deptNames.endsWith(",")) {
            deptNames = deptNames.substring(0, deptNames.length() - 1);
        }
        String[] splitIds = deptIds.split(",");
        String[] splitNames = deptNames.split(",");
        // Counts that differ, as in "1,2" with "A", yield an empty list, not a partial pairing.
        if (splitIds.length == splitNames.length) {
            for (int i = 0; i < splitIds.length; i++) {
                UserDeptBean deptBean = new UserDeptBean();
                deptBean.setDeptId(splitIds[i]);
                deptBean.setDeptName(splitNames[i]);
                deptList.add(deptBean);
            }
        }
        return deptList;
    }
}
