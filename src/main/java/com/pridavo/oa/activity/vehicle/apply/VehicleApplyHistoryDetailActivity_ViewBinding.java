/*
 * Binds the sixteen text views of VehicleApplyHistoryDetailActivity to their layout IDs and
 * releases them on unbind. The constructor fills the parent binding first, then looks up each
 * view. unbind clears its own target, nulls every field, then lets the parent binding clean up.
 * Any view that is absent or of the wrong type makes construction fail at once.
 */
package com.pridavo.oa.activity.vehicle.apply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleApplyHistoryDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private VehicleApplyHistoryDetailActivity target;

  @UiThread
  public VehicleApplyHistoryDetailActivity_ViewBinding(VehicleApplyHistoryDetailActivity target) {
    // Uses the window's decor view as the search root, which contains the activity's whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleApplyHistoryDetailActivity_ViewBinding(VehicleApplyHistoryDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // The string argument names the field in the exception message raised when this view cannot be
    // found or cast.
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
    VehicleApplyHistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding holds no link to the activity once unbind returns.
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

    // Runs after this class's own fields are cleared, which reverses the constructor's order.
    super.unbind();
  }
}
