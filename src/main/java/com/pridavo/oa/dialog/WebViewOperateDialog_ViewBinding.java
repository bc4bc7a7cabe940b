/*
 * Finds the cancel button and the menu grid by id for the web page action dialog, and clears both
 * fields on unbind. A missing or wrongly typed view makes binding throw, and unbinding twice
 * throws IllegalStateException.
 */
package com.pridavo.oa.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.MyGridView;

public class WebViewOperateDialog_ViewBinding implements Unbinder {
  private WebViewOperateDialog target;

  @UiThread
  public WebViewOperateDialog_ViewBinding(WebViewOperateDialog target) {
    // When no separate root view is given, the lookup searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewOperateDialog_ViewBinding(WebViewOperateDialog target, View source) {
    this.target = target;

    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.gvMenus = Utils.findRequiredViewAsType(source, R.id.gv_menus, "field 'gvMenus'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewOperateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_cancel = null;
    target.gvMenus = null;
  }
}
