/*
 * Fills YszcActivity's webView from a view tree and clears it again on unbind, with
 * BaseActivity_ViewBinding handling the base-class bindings in both directions.
 */
package com.pridavo.oa.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class YszcActivity_ViewBinding extends BaseActivity_ViewBinding {
  private YszcActivity target;

  @UiThread
  public YszcActivity_ViewBinding(YszcActivity target) {
    // When only the activity is given, lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YszcActivity_ViewBinding(YszcActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    YszcActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
