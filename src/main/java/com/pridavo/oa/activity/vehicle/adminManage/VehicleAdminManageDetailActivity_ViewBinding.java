/*
 * Binds the sixteen text views and two buttons of VehicleAdminManageDetailActivity by id and
 * routes both button clicks to its onViewClicked; unbind reverses all of it. The clicked views are
 * kept in fields so their listeners can be removed later, and the one-argument constructor
 * searches the activity window's decor view.
 */
package com.pridavo.oa.activity.vehicle.adminManage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleAdminManageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VehicleAdminManageDetailActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity's button field is cleared
   * separately.
   */
  private View modifyClickView;

  private View deleteClickView;

  @UiThread
  public VehicleAdminManageDetailActivity_ViewBinding(VehicleAdminManageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can capture it.
   */
  @UiThread
  public VehicleAdminManageDetailActivity_ViewBinding(final VehicleAdminManageDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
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
    // The lookup message names both the field and the method, so a missing button is reported
    // against both bindings.
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onViewClicked'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", AppCompatButton.class);
    modifyClickView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame after one is handled,
    // so a double tap does not open two modify screens or two delete prompts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", AppCompatButton.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VehicleAdminManageDetailActivity target = this.target;
    // A second unbind fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.btnModify = null;
    target.btnDelete = null;

    // Removing the listeners drops the reference to the activity that each one holds through the
    // captured target.
    modifyClickView.setOnClickListener(null);
    modifyClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;

    super.unbind();
  }
}
