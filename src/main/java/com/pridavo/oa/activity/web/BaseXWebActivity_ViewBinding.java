/*
 * Binds three views of the web activity's layout to its fields on top of the parent binding, and
 * clears them again. The two-argument constructor lets the parent bind first, then looks up each
 * view by id under the given root. unbind nulls these fields before handing off to the parent.
 */
package com.pridavo.oa.activity.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class BaseXWebActivity_ViewBinding extends AbsXWebActivity_ViewBinding {
  private BaseXWebActivity target;

  @UiThread
  public BaseXWebActivity_ViewBinding(BaseXWebActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseXWebActivity_ViewBinding(BaseXWebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlWebMenuContainer = Utils.findRequiredViewAsType(source, R.id.rl_web_menu_container, "field 'rlWebMenuContainer'", RelativeLayout.class);
    target.ll_web_more = Utils.findRequiredViewAsType(source, R.id.ll_web_more, "field 'll_web_more'", LinearLayout.class);
    target.ll_web_close = Utils.findRequiredViewAsType(source, R.id.ll_web_close, "field 'll_web_close'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseXWebActivity target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWebMenuContainer = null;
    target.ll_web_more = null;
    target.ll_web_close = null;

    super.unbind();
  }
}
