/*
 * Shows one office-supplies request passed in through the launching Bundle and, when allowed, lets
 * the user approve or reject it. getIntentValue stores the request and the to-approval flag.
 * bindView then fills the views through getDetail and decides whether to add the two title-bar
 * actions. Each action opens a reason dialog whose confirmation calls approvalOffice, which sends
 * the decision to the server. On success it posts a refresh event over EventBus and closes the
 * page. Both bindView and getDetail read detail, so it must be non-null by then.
 */
package com.pridavo.oa.activity.officesupplies.approval;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.dialog.VehicleApproveReasonDialog;
import com.pridavo.oa.eventbus.EvOffice;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.officeapply.OfficeApprovalDTO;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：办公用品申请审批详情页
 */
public class OfficeApprovalDetailActivity extends BaseActivity {

    @BindView(R.id.tv_djlx)
    TextView tvDjlx;
    @BindView(R.id.tv_sqr)
    TextView tvSqr;
    @BindView(R.id.ll_bmspzt)
    LinearLayout llBmspzt;
    @BindView(R.id.tv_bmspzt)
    TextView tvBmspzt;
    @BindView(R.id.tv_bz)
    TextView tvBz;
    @BindView(R.id.ll_ffzt)
    LinearLayout llFfzt;
    @BindView(R.id.tv_ffzt)
    TextView tvFfzt;
    @BindView(R.id.tv_sqsl)
    TextView tvSqsl;
    @BindView(R.id.tv_sqrq)
    TextView tvSqrq;
    @BindView(R.id.tv_apply_office_name)
    TextView tvApplyOfficeName;

    /**
     * Request being shown. It is set once from the Bundle, read by each view-filling step, and
     * read again by approvalOffice for its transId.
     */
    private OfficeApprovalDTO detail;
    /**
     * When true, the status rows are hidden, the type label is worked out locally, and the approve
     * and reject actions are always offered.
     */
    private boolean isToApproval;//待审批

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle("详情");

        getDetail();

        // Outside to-approval mode the actions appear only when the request's flag equals 1. Any
        // other flag, for example 0 or 2, leaves the page read-only.
        if (isToApproval) {
            showRightMenu();
        } else {
            int flag = detail.getFlag();
            if (flag == 1) {
                showRightMenu();
            }
        }
    }

    /**
     * 展示右边悬浮按钮
     */
    private void showRightMenu() {
        // Each button opens the same reason dialog with a mode of 1 or 2, and that same number is
        // passed on as transState when the user confirms. Cancel does nothing and leaves the page
        // open.
        setTvRight1("批准", view -> {
            VehicleApproveReasonDialog approveReasonDialog = new VehicleApproveReasonDialog(mContext, 1);
            approveReasonDialog.setListener(new VehicleApproveReasonDialog.OnApproveVehicleListener() {
                @Override
                public void ok(String reason) {
                    approvalOffice(1, reason);
                }

                @Override
                public void cancel() {
                }
            });
            approveReasonDialog.show();
        });

        setTvRight2("不批准", view -> {
            VehicleApproveReasonDialog approveReasonDialog = new VehicleApproveReasonDialog(mContext, 2);
            approveReasonDialog.setListener(new VehicleApproveReasonDialog.OnApproveVehicleListener() {
                @Override
                public void ok(String reason) {
                    approvalOffice(2, reason);
                }

                @Override
                public void cancel() {
                }
            });
            approveReasonDialog.show();
        });
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        // detail must be present under this key, because bindView dereferences it straight away.
        detail = (OfficeApprovalDTO) bundle.getSerializable("OfficeAllApprovalDTO");
        isToApproval = bundle.getBoolean("isToApproval");
    }

    /**
     * 办公用品申请审批接口
     */
    final void approvalOffice(int transState, String remark) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("transId", Integer.valueOf(detail.getTransId()));//transState ：审核状态 :1=通过，2=驳回
        requestParams.put("remark", remark);
        requestParams.put("transState", Integer.valueOf(transState));
        // The progress dialog is shown before the request is sent and is dismissed in both
        // callbacks.
        DialogUtil.getInstance().showProgressDialog(OfficeApprovalDetailActivity.this);
        RequestGet("/officetransHistory/upTransHistoryState", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort("操作成功");
                // Other screens can subscribe to this action string to reload their to-approval
                // lists before this page finishes.
                EventBus.getDefault().post(new EvOffice("action_refresh_to_approval_office_manage_list"));
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object response) {
                // On failure the page stays open with its actions, so the user can try again. No
                // message is shown here.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_office_approval_detail;
    }

    private void getDetail() {

        if (isToApproval) {//1=领用，其余为借用
            // TextUtils.equals treats a null transFlag as unequal, so both null and, for example,
            // "2" show 借用.
            if (TextUtils.equals("1", detail.getTransFlag())) {
                tvDjlx.setText("领用");
            } else {
                tvDjlx.setText("借用");
            }

        } else {
            // For requests that are not awaiting approval, the server-supplied type name is shown
            // as is.
            tvDjlx.setText(detail.getTransFlagName());
        }

        tvSqr.setText(detail.getBorrowerName());
        // String.valueOf turns the quantity into text for the label.
        tvSqsl.setText(String.valueOf(detail.getTransQty()));

        //待审批时隐藏审批状态与发放状态，否则显示
        if (isToApproval) {
            llBmspzt.setVisibility(View.GONE);
            llFfzt.setVisibility(View.GONE);
        } else {
            llBmspzt.setVisibility(View.VISIBLE);
            tvBmspzt.setText(detail.getTransStateName());

            llFfzt.setVisibility(View.VISIBLE);
            tvFfzt.setText(detail.getGrantStatusName());
        }


        tvSqrq.setText(detail.getTransDate());
        tvApplyOfficeName.setText(detail.getProName());
        tvBz.setText(detail.getRemark());
    }
}
