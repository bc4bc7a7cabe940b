/*
 * Shows one vehicle usage request, fetched by the vuId from the launching bundle, and lets the
 * user approve, reject, modify or delete it. getData fetches the detail, stores it in detailDTO
 * and calls refreshUI to fill the text views. Approve and reject go through a reason dialog into
 * approvalVehicleAdmin, and delete goes through a confirmation into deleteVehicleAdmin. Both of
 * these post a list-refresh EvVehicle and then finish through AppManager, while an incoming
 * detail-refresh event reloads the data.
 */
package com.pridavo.oa.activity.vehicle.adminManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.dialog.VehicleApproveReasonDialog;
import com.pridavo.oa.eventbus.EvVehicle;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDetailDTO;
import com.pridavo.oa.utils.AlertUtil;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import org.greenrobot.eventbus.EventBus;

public class VehicleAdminManageDetailActivity extends BaseActivity<EvVehicle> {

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
	@BindView(R.id.btn_modify)
	AppCompatButton btnModify;
	@BindView(R.id.btn_delete)
	AppCompatButton btnDelete;
	/**
	 * Null until the first getData succeeds; approve and refreshUI both check for that.
	 */
	private VerhicleHistoryDetailDTO detailDTO;
	/**
	 * Bundle.getInt yields 0 when the extra is absent, and that 0 would then be sent as vuId in
	 * every request.
	 */
	private int bdVuId;
	/**
	 * Only "0" adds the approve and reject title bar actions; any other value, null included,
	 * leaves them out.
	 */
	private String bdMenuType;

	@Override
	public void bindView(Bundle savedInstanceState) {
		setTitlebarTitle("详情");
		setBack(view -> back(view));
		// getData is asynchronous, so the title bar actions below exist before the detail arrives,
		// which is why approve checks for a null detailDTO.
		getData();
		if (TextUtils.equals(bdMenuType, "0")) {
			setTvRight1("批准", view -> {
				// details not loaded yet
				if (detailDTO == null) {
					return;
				}
				// Approval needs an assigned plate number; without one the user only gets a toast
				// pointing to the modify page, and no dialog opens.
				if (TextUtils.isEmpty(detailDTO.getVIdNum())) {
					T.showShort("请在修改页选择车牌号");
					return;
				}
				// Dialog mode 1 pairs with status 1 in approvalVehicleAdmin; rejecting below uses
				// 2 for both.
				VehicleApproveReasonDialog approveReasonDialog = new VehicleApproveReasonDialog(mContext, 1);
				approveReasonDialog.setListener(new VehicleApproveReasonDialog.OnApproveVehicleListener() {
					@Override
					public void ok(String reason) {
						approvalVehicleAdmin(1, reason);
					}

					@Override
					public void cancel() {

					}
				});
				approveReasonDialog.show();
			});
			// Unlike approve, rejecting needs neither a loaded detail nor an assigned plate.
			setTvRight2("不批准", view -> {
				VehicleApproveReasonDialog approveReasonDialog = new VehicleApproveReasonDialog(mContext, 2);
				approveReasonDialog.setListener(new VehicleApproveReasonDialog.OnApproveVehicleListener() {
					@Override
					public void ok(String reason) {
						approvalVehicleAdmin(2, reason);
					}

					@Override
					public void cancel() {

					}
				});
				approveReasonDialog.show();
			});
		}

	}

	@Override
	protected void getIntentValue(Bundle bundle) {
		super.getIntentValue(bundle);
		bdVuId = bundle.getInt("vuId");
		bdMenuType = bundle.getString("menuType");
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("vuId", String.valueOf(bdVuId));
		DialogUtil.getInstance().showProgressDialog(this);
		RequestGet("/veHicleUsage/getVehicleUsageDetail", params, new RequestListener() {
			@Override
			public void onSuccess(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				// The detail sits under the response's "obj" key; it is serialized back to text
				// and parsed into the DTO.
				JSONObject jsonObject = JSON.parseObject(response.toString()).getJSONObject("obj");
				detailDTO = JSON.parseObject(jsonObject.toString(), VerhicleHistoryDetailDTO.class);
				refreshUI();
			}

			@Override
			public void onFailure(Object error) {
				// On failure only the progress dialog closes; detailDTO and the views keep their
				// previous values.
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	//状态:1:批准，2:不批准
	final void approvalVehicleAdmin(final int status, String reason) {
		RequestParams params = new RequestParams();
		params.put("vuId", String.valueOf(bdVuId));
		params.put("vuStatus", status);
		params.put("operatorReason", reason);
		DialogUtil.getInstance().showProgressDialog(this);
		RequestGet("/veHicleUsage/editOperatorstatu", params, new RequestListener() {
			@Override
			public void onSuccess(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				T.showShort("操作成功");
				// Posting before finishing lets the list that listens for this action reload with
				// the new status.
				EventBus.getDefault().post(new EvVehicle("action_refresh_vehicle_admin_manage_list"));
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onFailure(Object error) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	private void refreshUI() {
		// Returns early while no detail is loaded.
		if (detailDTO == null) return;
		// An empty plate or driver name shows placeholder text instead of a blank view.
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
		// tvSjlc is always set to empty text; no field of the detail is shown there.
		tvSjlc.setText("");
		tvDdy.setText(detailDTO.getVuOperatorName());
		tvBmspr.setText(detailDTO.getDeptManagerName());
		tvTips.setText(detailDTO.getVuRemark());
	}

	@OnClick({R.id.btn_modify, R.id.btn_delete})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_modify:
				// Passes the same vuId, so the modify screen edits this request.
				startActivity(new Intent(mContext, VehicleAdminManageModifyActivity.class)
						.putExtra("vuId", bdVuId));
				break;
			case R.id.btn_delete:
				// Delete only runs after the confirmation's ok; cancel does nothing.
				AlertUtil.tips(mContext, "是否删除？", new AlertUtil.AlertCallBack() {
					@Override
					public void ok() {
						deleteVehicleAdmin();
					}

					@Override
					public void cancel() {

					}
				});
				break;
		}
	}

	private void deleteVehicleAdmin() {
		RequestParams params = new RequestParams();
		params.put("vuId", String.valueOf(bdVuId));
		DialogUtil.getInstance().showProgressDialog(this);
		RequestGet("/veHicleUsage/deleteVehicleUsage", params, new RequestListener() {
			@Override
			public void onSuccess(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				T.showShort("操作成功");
				EventBus.getDefault().post(new EvVehicle("action_refresh_vehicle_admin_manage_list"));
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onFailure(Object error) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	@Override
	public void doEvent(EvVehicle event) {
		super.doEvent(event);
		// Reloads the detail when another screen posts the detail-refresh action; other actions
		// only reach the base class.
		if (TextUtils.equals(event.getAction(), "action_refresh_vehicle_admin_manage_detail")) {
			getData();
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.activity_vehicle_admin_manage_detail;
	}
}
