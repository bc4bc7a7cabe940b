/*
 * Finds the root layout and the group name text in a contact group row and writes them into a
 * VhContactGroup.ViewHolder. unbind nulls both fields and the target, and it throws if called a
 * second time.
 */
package com.pridavo.oa.holder.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VhContactGroup$ViewHolder_ViewBinding implements Unbinder {
  private VhContactGroup.ViewHolder target;

  @UiThread
  public VhContactGroup$ViewHolder_ViewBinding(VhContactGroup.ViewHolder target, View source) {
    this.target = target;

    // Throws if R.id.ll_root is missing from source or is not a LinearLayout.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhContactGroup.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvGroupName = null;
  }
}
