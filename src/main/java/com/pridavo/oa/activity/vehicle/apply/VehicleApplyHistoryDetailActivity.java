/*
 * Shows the full record of one vehicle request, read-only. bindView starts getData, which fetches
 * the record for the vuId from the launch bundle while a progress dialog is shown. On success, the
 * "obj" part of the reply is mapped to a VerhicleHistoryDetailDTO, and refreshUI copies its fields
 * into the text views. A failed request only closes the dialog and leaves the views as laid out.
 */
package com.pridavo.oa.activity.vehicle.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDetailDTO;
import com.pridavo.oa.utils.DialogUtil;

/**
 * Description:记录详情
 */
public class VehicleApplyHistoryDetailActivity extends BaseActivity {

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
     * Request ID from the "vuId" extra. Bundle.getInt yields 0 when the extra is missing, and 0 is
     * then sent to the server as the ID.
     */
    private int bdVuId;
    /**
     * Null until a successful reply has been parsed; refreshUI reads it.
     */
    private VerhicleHistoryDetailDTO detailDTO;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_apply_history;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("详情");
        setBack(view -> back(view));
        getData();
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdVuId = bundle.getInt("vuId");
    }

    //获取用车申请详情
    private void getData() {
        RequestParams params = new RequestParams();
        // The ID is sent as text, so 42 becomes "42".
        params.put("vuId", String.valueOf(bdVuId));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/veHicleUsage/getVehicleUsageDetail", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                // The dialog is closed on both success and failure, so the progress dialog does
                // not outlive the request.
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

    private void refreshUI() {
        // Guards against a reply that parsed to no DTO; in that case the views are left unchanged.
        if (detailDTO == null) {
            return;
        }
        // An empty or null plate or driver value shows a placeholder saying no vehicle or driver
        // has been assigned yet, rather than a blank line.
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
