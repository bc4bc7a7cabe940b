/*
 * Fills the four view fields of a VhContactGroupUser.ViewHolder (root, avatar image, name and
 * phone) from the row view, and nulls them on unbind. After unbind those fields are null, so code
 * that touches them then gets null. A second unbind throws.
 */
package com.pridavo.oa.holder.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VhContactGroupUser$ViewHolder_ViewBinding implements Unbinder {
  private VhContactGroupUser.ViewHolder target;

  @UiThread
  public VhContactGroupUser$ViewHolder_ViewBinding(VhContactGroupUser.ViewHolder target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // The avatar is looked up as a plain ImageView, while the other person rows here use
    // CircleImageView.
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_group_user_name = Utils.findRequiredViewAsType(source, R.id.tv_group_user_name, "field 'tv_group_user_name'", TextView.class);
    target.tv_group_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_group_user_phone, "field 'tv_group_user_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhContactGroupUser.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.img_avatar = null;
    target.tv_group_user_name = null;
    target.tv_group_user_phone = null;
  }
}
