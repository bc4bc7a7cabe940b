/*
 * Binds the sixteen text views of the department vehicle detail screen onto the fields of its
 * activity, and releases them again. The one-argument constructor searches the activity's whole
 * window, while the two-argument one searches a given root view. Binding and unbinding each happen
 * once: unbind clears this class's fields first and then hands over to the base binding.
 */
package com.pridavo.oa.activity.vehicle.deptManage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleDeptManageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity between binding and unbind; null here means the bindings were already
   * cleared.
   */
  private VehicleDeptManageDetailActivity target;

  @UiThread
  public VehicleDeptManageDetailActivity_ViewBinding(VehicleDeptManageDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleDeptManageDetailActivity_ViewBinding(VehicleDeptManageDetailActivity target,
      View source) {
    // The base binding runs first, so the fields it owns are set before the ones below.
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception if the id is missing or is not a TextView; the quoted
    // field name only labels that error.
    target.tvCph = Utils.findRequiredViewAsType(source, R.id.tv_cph, "field 'tvCph'", TextView.class);
    target.tvSj = Utils.findRequiredViewAsType(source, R.id.tv_sj, "field 'tvSj'", TextView.class);
    target.tvApplyUser = Utils.findRequiredViewAsType(source, R.id.tv_apply_user, "field 'tvApplyUser'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvYcr = Utils.findRequiredViewAsType(source, R.id.tv_ycr, "field 'tvYcr'", TextView.class);
    target.tvSxry = Utils.findRequiredViewAsType(source, R.id.tv_sxry, "field 'tvSxry'", TextView.class);
    target.tvYcbm = Utils.findRequiredViewAsType(source, R.id.tv_ycbm, "field 'tvYcbm'", TextView.class);
    target.tvSy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tvSy'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvMdd = Utils.findRequiredViewAsType(source, R.id.tv_mdd, "field 'tvMdd'", TextView.class);
    target.tvSqlc = Utils.findRequiredViewAsType(source, R.id.tv_sqlc, "field 'tvSqlc'", TextView.class);
    target.tvSjlc = Utils.findRequiredViewAsType(source, R.id.tv_sjlc, "field 'tvSjlc'", TextView.class);
    target.tvDdy = Utils.findRequiredViewAsType(source, R.id.tv_ddy, "field 'tvDdy'", TextView.class);
    target.tvBmspr = Utils.findRequiredViewAsType(source, R.id.tv_bmspr, "field 'tvBmspr'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleDeptManageDetailActivity target = this.target;
    // A second unbind throws here instead of nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so this object keeps no hold on the activity
    // afterwards.
    this.target = null;

    target.tvCph = null;
    target.tvSj = null;
    target.tvApplyUser = null;
    target.tvApplyTime = null;
    target.tvYcr = null;
    target.tvSxry = null;
    target.tvYcbm = null;
    target.tvSy = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvMdd = null;
    target.tvSqlc = null;
    target.tvSjlc = null;
    target.tvDdy = null;
    target.tvBmspr = null;
    target.tvTips = null;

    // The base class releases its own fields last, once this class's fields are cleared.
    super.unbind();
  }
}
