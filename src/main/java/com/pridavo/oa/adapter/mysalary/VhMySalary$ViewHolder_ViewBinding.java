/*
 * Binds a VhMySalary.ViewHolder to its row view, storing the tv_key and tv_value TextViews found
 * by id in source, and clears both fields on unbind.
 */
package com.pridavo.oa.adapter.mysalary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VhMySalary$ViewHolder_ViewBinding implements Unbinder {
  private VhMySalary.ViewHolder target;

  @UiThread
  public VhMySalary$ViewHolder_ViewBinding(VhMySalary.ViewHolder target, View source) {
    this.target = target;

    target.tv_key = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tv_key'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhMySalary.ViewHolder target = this.target;
    // Calling unbind again after the fields were cleared fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_key = null;
    target.tv_value = null;
  }
}
