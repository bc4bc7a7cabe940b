/*
 * Connects the seven annotated TextView fields of ApplyOfficeHistoryDetailActivity to views in its
 * layout, and disconnects them again. The constructor binds the base class's views through super,
 * then looks up each view by id. unbind reverses this: it clears the activity's fields before the
 * base class clears its own.
 */
package com.pridavo.oa.activity.officesupplies;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class ApplyOfficeHistoryDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ApplyOfficeHistoryDetailActivity target;

    @UiThread
    public ApplyOfficeHistoryDetailActivity_ViewBinding(ApplyOfficeHistoryDetailActivity target) {
        // When no source view is given, all lookups run against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyOfficeHistoryDetailActivity_ViewBinding(ApplyOfficeHistoryDetailActivity target,
                                                        View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, and the quoted
        // field name appears in that error message.
        target.tvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'tvApplyType'", TextView.class);
        target.tvApplyUser = Utils.findRequiredViewAsType(source, R.id.tv_apply_user, "field 'tvApplyUser'", TextView.class);
        target.tvApplyState = Utils.findRequiredViewAsType(source, R.id.tv_apply_state, "field 'tvApplyState'", TextView.class);
        target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
        target.tvApplyOfficeName = Utils.findRequiredViewAsType(source, R.id.tv_apply_office_name, "field 'tvApplyOfficeName'", TextView.class);
        target.tvApplyNumber = Utils.findRequiredViewAsType(source, R.id.tv_apply_number, "field 'tvApplyNumber'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    }

    @Override
    public void unbind() {
        ApplyOfficeHistoryDetailActivity target = this.target;
        // The target is cleared before the fields, so a second unbind fails here instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvApplyType = null;
        target.tvApplyUser = null;
        target.tvApplyState = null;
        target.tvApplyTime = null;
        target.tvApplyOfficeName = null;
        target.tvApplyNumber = null;
        target.tvRemark = null;

        super.unbind();
    }
}
