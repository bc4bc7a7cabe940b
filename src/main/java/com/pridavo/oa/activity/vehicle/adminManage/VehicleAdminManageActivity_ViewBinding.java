/*
 * Binds the tab layout and pager of VehicleAdminManageActivity by id onto its fields and clears
 * them again on unbind; the one-argument constructor looks them up under the activity window's
 * decor view.
 */
package com.pridavo.oa.activity.vehicle.adminManage;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleAdminManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VehicleAdminManageActivity target;

  @UiThread
  public VehicleAdminManageActivity_ViewBinding(VehicleAdminManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleAdminManageActivity_ViewBinding(VehicleAdminManageActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change breaks binding at once.
    target.xtbVehicleUseManage = Utils.findRequiredViewAsType(source, R.id.xtb_vehicle_use_manage, "field 'xtbVehicleUseManage'", XTabLayout.class);
    target.vpVehicleUseManage = Utils.findRequiredViewAsType(source, R.id.vp_vehicle_use_manage, "field 'vpVehicleUseManage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VehicleAdminManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail with the exception above instead of
    // nulling the fields again.
    this.target = null;

    target.xtbVehicleUseManage = null;
    target.vpVehicleUseManage = null;

    super.unbind();
  }
}
