/*
 * Binds the container layout of an AbsXWebActivity after the base binding, looking in the window's
 * decor view by default. unbind nulls the field once, throws if called again, and then unbinds the
 * base.
 */
package com.pridavo.oa.activity.web;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class AbsXWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AbsXWebActivity target;

  @UiThread
  public AbsXWebActivity_ViewBinding(AbsXWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbsXWebActivity_ViewBinding(AbsXWebActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws with llContainer in the message if ll_container is missing or is not a LinearLayout.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbsXWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;

    super.unbind();
  }
}
