/*
 * Fills a VhVehicleAdminMange.ViewHolder with seven row views looked up by id and two string
 * arrays read from resources, and unbind clears the views again. Construction must come before
 * unbind, and a binding can be unbound only once.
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

public class VhVehicleAdminMange$ViewHolder_ViewBinding implements Unbinder {
  private VhVehicleAdminMange.ViewHolder target;

  @UiThread
  public VhVehicleAdminMange$ViewHolder_ViewBinding(VhVehicleAdminMange.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field, when the id is missing
    // from source or the view has the wrong type. A partly filled holder is therefore never
    // returned.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fromName = Utils.findRequiredViewAsType(source, R.id.fromName, "field 'fromName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The arrays are not views, so they are read through the source view's Context resources. The
    // two arrays are loaded separately, and nothing here checks that their lengths match.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.vehicle_state_key = res.getStringArray(R.array.vehicle_state_key);
    target.vehicle_state_value = res.getStringArray(R.array.vehicle_state_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhVehicleAdminMange.ViewHolder target = this.target;
    // Calling unbind twice reaches a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset here. The vehicle_state_key and vehicle_state_value arrays
    // stay on the holder.
    target.rlRoot = null;
    target.tvState = null;
    target.content = null;
    target.stept = null;
    target.title = null;
    target.fromName = null;
    target.tvTime = null;
  }
}
