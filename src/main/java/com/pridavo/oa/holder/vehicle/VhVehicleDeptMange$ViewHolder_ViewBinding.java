/*
 * Looks up the seven views of a vehicle department-management row by id into a
 * VhVehicleDeptMange.ViewHolder and also loads two string arrays from resources. unbind nulls the
 * view fields once. It must follow construction, and a repeated call throws.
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

public class VhVehicleDeptMange$ViewHolder_ViewBinding implements Unbinder {
  private VhVehicleDeptMange.ViewHolder target;

  @UiThread
  public VhVehicleDeptMange$ViewHolder_ViewBinding(VhVehicleDeptMange.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type raises IllegalStateException, and the message names
    // the field, so every view field is set once the constructor returns.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fromName = Utils.findRequiredViewAsType(source, R.id.fromName, "field 'fromName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The arrays come from the source view's Context resources rather than the view tree, and each
    // is read on its own without a length check.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.vehicle_state_key = res.getStringArray(R.array.vehicle_state_key);
    target.vehicle_state_value = res.getStringArray(R.array.vehicle_state_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhVehicleDeptMange.ViewHolder target = this.target;
    // The nulled target marks this binding as spent, so unbind cannot succeed a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two string arrays are left in place; only the seven view references are dropped.
    target.rlRoot = null;
    target.tvState = null;
    target.content = null;
    target.stept = null;
    target.title = null;
    target.fromName = null;
    target.tvTime = null;
  }
}
