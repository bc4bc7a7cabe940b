/*
 * Connects each @BindView field of OfficeApprovalDetailActivity to its view in the inflated
 * layout, and later clears those references. The one-argument constructor uses the activity
 * window's decor view as the search root. The two-argument constructor does the lookups after the
 * base class has bound its own fields. unbind may run only once, because it drops its target first
 * and then throws on any later call.
 */
package com.pridavo.oa.activity.officesupplies.approval;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class OfficeApprovalDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfficeApprovalDetailActivity target;

  @UiThread
  public OfficeApprovalDetailActivity_ViewBinding(OfficeApprovalDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficeApprovalDetailActivity_ViewBinding(OfficeApprovalDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the id to exist and the view to have the given type. The quoted field
    // name identifies the field in the error ButterKnife raises when either check fails.
    target.tvDjlx = Utils.findRequiredViewAsType(source, R.id.tv_djlx, "field 'tvDjlx'", TextView.class);
    target.tvSqr = Utils.findRequiredViewAsType(source, R.id.tv_sqr, "field 'tvSqr'", TextView.class);
    target.llBmspzt = Utils.findRequiredViewAsType(source, R.id.ll_bmspzt, "field 'llBmspzt'", LinearLayout.class);
    target.tvBmspzt = Utils.findRequiredViewAsType(source, R.id.tv_bmspzt, "field 'tvBmspzt'", TextView.class);
    target.tvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'tvBz'", TextView.class);
    target.llFfzt = Utils.findRequiredViewAsType(source, R.id.ll_ffzt, "field 'llFfzt'", LinearLayout.class);
    target.tvFfzt = Utils.findRequiredViewAsType(source, R.id.tv_ffzt, "field 'tvFfzt'", TextView.class);
    target.tvSqsl = Utils.findRequiredViewAsType(source, R.id.tv_sqsl, "field 'tvSqsl'", TextView.class);
    target.tvSqrq = Utils.findRequiredViewAsType(source, R.id.tv_sqrq, "field 'tvSqrq'", TextView.class);
    target.tvApplyOfficeName = Utils.findRequiredViewAsType(source, R.id.tv_apply_office_name, "field 'tvApplyOfficeName'", TextView.class);
  }

  @Override
  public void unbind() {
    OfficeApprovalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // the work.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.tvDjlx = null;
    target.tvSqr = null;
    target.llBmspzt = null;
    target.tvBmspzt = null;
    target.tvBz = null;
    target.llFfzt = null;
    target.tvFfzt = null;
    target.tvSqsl = null;
    target.tvSqrq = null;
    target.tvApplyOfficeName = null;

    // The base class clears its own bindings last, the reverse of the constructor's order.
    super.unbind();
  }
}
