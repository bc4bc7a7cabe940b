/*
 * Binds the four title-bar menu views of WebActivity after the parent binding has bound its own
 * views, and clears them on unbind. The one-argument constructor binds against the window's decor
 * view.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.R;
import com.pridavo.oa.activity.web.AbsXWebActivity_ViewBinding;

public class WebActivity_ViewBinding extends AbsXWebActivity_ViewBinding {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.rlWebMenuContainer = Utils.findRequiredViewAsType(source, R.id.rl_web_menu_container, "field 'rlWebMenuContainer'", RelativeLayout.class);
    target.ll_menu_container = Utils.findRequiredViewAsType(source, R.id.ll_menu_container, "field 'll_menu_container'", LinearLayout.class);
    target.ll_web_more = Utils.findRequiredViewAsType(source, R.id.ll_web_more, "field 'll_web_more'", LinearLayout.class);
    target.ll_web_close = Utils.findRequiredViewAsType(source, R.id.ll_web_close, "field 'll_web_close'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are cleared before super.unbind, so the parent clears its own bindings last.
    target.rlWebMenuContainer = null;
    target.ll_menu_container = null;
    target.ll_web_more = null;
    target.ll_web_close = null;

    super.unbind();
  }
}
