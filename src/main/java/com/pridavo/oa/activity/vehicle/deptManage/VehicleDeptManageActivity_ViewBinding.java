/*
 * Attaches VehicleDeptManageActivity's tab strip and pager to views found by ID and detaches them
 * on unbind. The base binding is set up first and released last.
 */
package com.pridavo.oa.activity.vehicle.deptManage;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleDeptManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VehicleDeptManageActivity target;

  @UiThread
  public VehicleDeptManageActivity_ViewBinding(VehicleDeptManageActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleDeptManageActivity_ViewBinding(VehicleDeptManageActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the ID is missing or the view is not an XTabLayout.
    target.xtbVehicleDeptManage = Utils.findRequiredViewAsType(source, R.id.xtb_vehicle_dept_manage, "field 'xtbVehicleDeptManage'", XTabLayout.class);
    target.vpVehicleDeptManage = Utils.findRequiredViewAsType(source, R.id.vp_vehicle_dept_manage, "field 'vpVehicleDeptManage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VehicleDeptManageActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xtbVehicleDeptManage = null;
    target.vpVehicleDeptManage = null;

    super.unbind();
  }
}
