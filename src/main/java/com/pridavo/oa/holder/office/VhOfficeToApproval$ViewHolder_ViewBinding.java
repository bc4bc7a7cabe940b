/*
 * Resolves the eight views of a to-approve office row from source into a
 * VhOfficeToApproval.ViewHolder and lets unbind release them. The constructor must run before
 * binding reads any field. unbind works only once: target is nulled, and a second call throws
 * IllegalStateException.
 */
package com.pridavo.oa.holder.office;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VhOfficeToApproval$ViewHolder_ViewBinding implements Unbinder {
  private VhOfficeToApproval.ViewHolder target;

  @UiThread
  public VhOfficeToApproval$ViewHolder_ViewBinding(VhOfficeToApproval.ViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the found view has another
    // class, so a mismatched layout fails at holder creation.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // Fetched untyped as a plain View, so only the id's presence is checked.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fromName = Utils.findRequiredViewAsType(source, R.id.fromName, "field 'fromName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhOfficeToApproval.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the guard above reject any repeated unbind.
    this.target = null;

    target.rlRoot = null;
    target.state = null;
    target.content = null;
    target.view = null;
    target.stept = null;
    target.title = null;
    target.fromName = null;
    target.tvTime = null;
  }
}
