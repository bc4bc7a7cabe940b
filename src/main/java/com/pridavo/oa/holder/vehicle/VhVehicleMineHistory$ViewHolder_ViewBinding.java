/*
 * Binds the six views of a personal vehicle-history row into a VhVehicleMineHistory.ViewHolder by
 * id and loads the two status arrays from resources. unbind clears the view fields and may be
 * called only once after construction.
 */
package com.pridavo.oa.holder.vehicle;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VhVehicleMineHistory$ViewHolder_ViewBinding implements Unbinder {
  private VhVehicleMineHistory.ViewHolder target;

  @UiThread
  public VhVehicleMineHistory$ViewHolder_ViewBinding(VhVehicleMineHistory.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // has another type.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    // The tv_state field is bound to the view with id state, not tv_state.
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.state, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The arrays are read through the source view's Context. VhVehicleMineHistory pairs them by
    // index, so the two resources must stay equal in length and order.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.vehicle_state_key = res.getStringArray(R.array.vehicle_state_key);
    target.vehicle_state_value = res.getStringArray(R.array.vehicle_state_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhVehicleMineHistory.ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The arrays keep their references; only view fields are nulled.
    target.rlRoot = null;
    target.tv_state = null;
    target.tv_time = null;
    target.stept = null;
    target.content = null;
    target.title = null;
  }
}
