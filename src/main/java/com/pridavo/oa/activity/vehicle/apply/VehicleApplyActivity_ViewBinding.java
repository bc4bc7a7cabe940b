/*
 * Connects VehicleApplyActivity's tab strip and pager fields to views found by ID, and clears them
 * again on unbind. The base binding is set up first and torn down last, so the parent class's
 * fields have the same life span.
 */
package com.pridavo.oa.activity.vehicle.apply;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VehicleApplyActivity target;

  @UiThread
  public VehicleApplyActivity_ViewBinding(VehicleApplyActivity target) {
    // With no explicit root, the lookup searches the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleApplyActivity_ViewBinding(VehicleApplyActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, so a layout mismatch fails as soon as binding starts.
    target.xtlVehicleApply = Utils.findRequiredViewAsType(source, R.id.xtl_vehicle_apply, "field 'xtlVehicleApply'", XTabLayout.class);
    target.vpVehicleApply = Utils.findRequiredViewAsType(source, R.id.vp_vehicle_apply, "field 'vpVehicleApply'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VehicleApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xtlVehicleApply = null;
    target.vpVehicleApply = null;

    super.unbind();
  }
}
