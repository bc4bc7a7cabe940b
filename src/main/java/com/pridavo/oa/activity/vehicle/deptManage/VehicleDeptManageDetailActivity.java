/*
 * Shows one vehicle request to a department manager and, for requests opened with menu type "0",
 * lets the manager approve or reject it. The record is fetched and displayed as on the history
 * detail screen. The approve and reject title-bar actions each open VehicleApproveReasonDialog
 * with status 1 or 2, and approvalVehicleDept sends the reason entered there along with that
 * status. A successful decision shows a toast, posts a refresh event for the department lists, and
 * finishes through AppManager.
 */
package com.pridavo.oa.activity.vehicle.deptManage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.dialog.VehicleApproveReasonDialog;
import com.pridavo.oa.eventbus.EvVehicle;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDetailDTO;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:用车部门审批详情
 */
public class VehicleDeptManageDetailActivity extends BaseActivity {

    @BindView(R.id.tv_cph)
    TextView tvCph;
    @BindView(R.id.tv_sj)
    TextView tvSj;
    @BindView(R.id.tv_apply_user)
    TextView tvApplyUser;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_ycr)
    TextView tvYcr;
    @BindView(R.id.tv_sxry)
    TextView tvSxry;
    @BindView(R.id.tv_ycbm)
    TextView tvYcbm;
    @BindView(R.id.tv_sy)
    TextView tvSy;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_mdd)
    TextView tvMdd;
    @BindView(R.id.tv_sqlc)
    TextView tvSqlc;
    @BindView(R.id.tv_sjlc)
    TextView tvSjlc;
    @BindView(R.id.tv_ddy)
    TextView tvDdy;
    @BindView(R.id.tv_bmspr)
    TextView tvBmspr;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Request ID from the "vuId" extra, used both to load the record and to submit the decision.
     * It is 0 if the extra is missing.
     */
    private int bdVuId;
    /**
     * Menu type from the "menuType" extra. Only "0", the same string the first tab in
     * VehicleDeptManageActivity receives as its type, enables the approval buttons.
     */
    private String bdMenuType;
    private VerhicleHistoryDetailDTO detailDTO;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_dept_manage_detail;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("详情");
        setBack(view -> back(view));
        // The fetch is asynchronous, so the buttons below are added before the details arrive.
        // This works because the decision depends only on bdVuId, not on the loaded DTO.
        getData();
        // 只有待批申请才显示审批按钮
        if (TextUtils.equals(bdMenuType, "0")) {
            setTvRight1("批准", view -> {
                // The same number, 1, is given to the dialog and to approvalVehicleDept in ok, so
                // both agree that this is the approve case; the reject branch below uses 2 for
                // both.
                VehicleApproveReasonDialog dialog = new VehicleApproveReasonDialog(mContext, 1);
                dialog.setListener(new VehicleApproveReasonDialog.OnApproveVehicleListener() {
                    @Override
                    public void ok(String reason) {
                        approvalVehicleDept(1, reason);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            });
            setTvRight2("不批准", view -> {
                VehicleApproveReasonDialog dialog = new VehicleApproveReasonDialog(mContext, 2);
                dialog.setListener(new VehicleApproveReasonDialog.OnApproveVehicleListener() {
                    @Override
                    public void ok(String reason) {
                        approvalVehicleDept(2, reason);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            });
        }
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdVuId = bundle.getInt("vuId");
        bdMenuType = bundle.getString("menuType");
    }

    //获取用车申请详情
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("vuId", String.valueOf(bdVuId));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/veHicleUsage/getVehicleUsageDetail", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(o.toString()).getJSONObject("obj");
                detailDTO = JSON.parseObject(jsonObject.toString(), VerhicleHistoryDetailDTO.class);
                refreshUI();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    //部门审批：1 批准，2 不批准
    final void approvalVehicleDept(int status, String reason) {
        // Sends vuId as text, the status as a number and the reason as entered. For example,
        // rejecting vuId 42 sends vuId="42", dmerStatus=2 and deptReason set to the typed reason.
        RequestParams params = new RequestParams();
        params.put("vuId", String.valueOf(bdVuId));
        params.put("dmerStatus", status);
        params.put("deptReason", reason);
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/veHicleUsage/editDeptApproval", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort("操作成功");
                // The event is posted before finishing so EventBus subscribers can reload the
                // department lists. The action string must match the one they check for.
                EventBus.getDefault().post(new EvVehicle("action_refresh_vehicle_dept_manage_list"));
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object o) {
                // On failure, only the dialog closes and the screen stays open, so the manager can
                // try again.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    private void refreshUI() {
        // With no DTO there is nothing to show, and the views keep their layout text.
        if (detailDTO == null) {
            return;
        }
        // A missing plate or driver shows a not-yet-assigned placeholder instead of an empty
        // field.
        tvCph.setText(TextUtils.isEmpty(detailDTO.getVIdNum()) ? "暂未分配车辆" : detailDTO.getVIdNum());
        tvSj.setText(TextUtils.isEmpty(detailDTO.getVuDriverName()) ? "暂未分配司机" : detailDTO.getVuDriverName());
        tvApplyUser.setText(detailDTO.getVuProposerName());
        tvApplyTime.setText(detailDTO.getVuRequestDate());
        tvYcr.setText(detailDTO.getVuUserName());
        tvSxry.setText(detailDTO.getVuSuiteName());
        tvYcbm.setText(detailDTO.getVuDeptName());
        tvSy.setText(detailDTO.getVuReason());
        tvStartTime.setText(detailDTO.getVuStart());
        tvEndTime.setText(detailDTO.getVuEnd());
        tvMdd.setText(detailDTO.getVuDestination());
        tvSqlc.setText(String.valueOf(detailDTO.getVuMileage()));
        tvSjlc.setText("");
        tvDdy.setText(detailDTO.getVuOperatorName());
        tvBmspr.setText(detailDTO.getDeptManagerName());
        tvTips.setText(detailDTO.getVuRemark());
    }

}
