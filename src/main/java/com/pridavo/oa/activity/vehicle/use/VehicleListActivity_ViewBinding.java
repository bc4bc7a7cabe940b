/*
 * Binds the search TextView of the vehicle list screen onto its activity field and clears it again
 * on unbind, throwing if unbind is called a second time. The base binding is set up first and
 * released last.
 */
package com.pridavo.oa.activity.vehicle.use;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VehicleListActivity target;

  @UiThread
  public VehicleListActivity_ViewBinding(VehicleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleListActivity_ViewBinding(VehicleListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if R.id.tv_search is missing from the layout or is not a TextView.
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search = null;

    super.unbind();
  }
}
