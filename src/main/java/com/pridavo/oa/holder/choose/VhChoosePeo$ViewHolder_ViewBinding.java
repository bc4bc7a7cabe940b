/*
 * Looks up each view of a chosen-person row in the given source view and stores it into the
 * matching field of the VhChoosePeo.ViewHolder passed in. unbind clears those fields again. The
 * constructor must run before unbind, and unbind works only once per binding object because it
 * drops the target reference on its first call.
 */
package com.pridavo.oa.holder.choose;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.CircleImageView;

public class VhChoosePeo$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here marks the bindings as cleared.
   */
  private VhChoosePeo.ViewHolder target;

  @UiThread
  public VhChoosePeo$ViewHolder_ViewBinding(VhChoosePeo.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class, and it puts the quoted field name in that error message.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPrivName = Utils.findRequiredViewAsType(source, R.id.tv_user_priv_name, "field 'tvUserPrivName'", TextView.class);
    target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tv_dept_name, "field 'tvDeptName'", TextView.class);
    target.cbChoosePeople = Utils.findRequiredViewAsType(source, R.id.cb_choose_people, "field 'cbChoosePeople'", CheckBox.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.cb_chitem_iv, "field 'civAvatar'", CircleImageView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhChoosePeo.ViewHolder target = this.target;
    // A second unbind call lands here and throws instead of nulling a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvUserName = null;
    target.tvUserPrivName = null;
    target.tvDeptName = null;
    target.cbChoosePeople = null;
    target.civAvatar = null;
    target.textview = null;
    target.relayout = null;
  }
}
