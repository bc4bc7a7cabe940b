/*
 * Binds tv_admins and tv_clear to VehicleAdminSettingActivity's fields and routes clicks on both
 * to its onViewClicked(View). unbind() clears the fields and detaches the listeners, and it can
 * run only once.
 */
package com.pridavo.oa.activity.vehicle.adminSetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleAdminSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VehicleAdminSettingActivity target;

  private View view7f0907b6;

  private View view7f0907db;

  @UiThread
  public VehicleAdminSettingActivity_ViewBinding(VehicleAdminSettingActivity target) {
    // Searches under the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleAdminSettingActivity_ViewBinding(final VehicleAdminSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_admins, "field 'tvAdmins' and method 'onViewClicked'");
    target.tvAdmins = Utils.castView(view, R.id.tv_admins, "field 'tvAdmins'", TextView.class);
    view7f0907b6 = view;
    // Debounced, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    view7f0907db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VehicleAdminSettingActivity target = this.target;
    // A second unbind() throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdmins = null;
    target.tvClear = null;

    view7f0907b6.setOnClickListener(null);
    view7f0907b6 = null;
    view7f0907db.setOnClickListener(null);
    view7f0907db = null;

    // The base binding's cleanup runs after this class releases its two views.
    super.unbind();
  }
}
