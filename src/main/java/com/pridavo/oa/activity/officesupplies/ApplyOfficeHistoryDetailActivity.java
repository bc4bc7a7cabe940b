/*
 * Shows one office-supplies history record in read-only text fields. getIntentValue takes the
 * record out of the launch bundle under "OfficeHistory". bindView then sets the title and back
 * action and copies each record field into its bound TextView.
 */
package com.pridavo.oa.activity.officesupplies;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.model.officeapply.OfficeHistoryDTO;
import com.pridavo.oa.utils.Cfg;

public class ApplyOfficeHistoryDetailActivity extends BaseActivity {
    @BindView(R.id.tv_apply_type)
    TextView tvApplyType;
    @BindView(R.id.tv_apply_user)
    TextView tvApplyUser;
    @BindView(R.id.tv_apply_state)
    TextView tvApplyState;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_apply_office_name)
    TextView tvApplyOfficeName;
    @BindView(R.id.tv_apply_number)
    TextView tvApplyNumber;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    private OfficeHistoryDTO bdDetail;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("详情");
        setBack(v -> back(v));
        // If the bundle carried no record, every field keeps its layout text and nothing fails.
        if (bdDetail != null) {
            tvApplyType.setText(bdDetail.getTransFlagName());
            // The applicant comes from the stored "userName" setting, which defaults to empty, not
            // from the record itself.
            tvApplyUser.setText(Cfg.loadStr("userName", ""));
            tvApplyState.setText(bdDetail.getTransStateName());
            tvApplyTime.setText(bdDetail.getTransDate());
            tvApplyOfficeName.setText(bdDetail.getProName());
            // The quantity is converted to a String first, because TextView.setText also has an
            // int overload that reads the number as a string resource id.
            tvApplyNumber.setText(String.valueOf(bdDetail.getTransQty()));
            tvRemark.setText(bdDetail.getRemark());
        }
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdDetail = (OfficeHistoryDTO) bundle.getSerializable("OfficeHistory");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_apply_office_history_detail;
    }
}
