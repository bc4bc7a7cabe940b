/*
 * Fills BaseActivity's title-bar fields by looking up each id in a source view, and sets them all
 * back to null on unbind. Each lookup is optional, so a missing id leaves its field null instead
 * of failing. The one-argument constructor searches the window's decor view, while
 * BaseActivity.createView binds against its inflated root before setContentView.
 */
package com.pridavo.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searches the whole window, so the content must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // titlebar comes from plain findViewById with no type check. The other fields go through
    // findOptionalViewAsType, whose string names the field in its error message.
    target.titlebar = source.findViewById(R.id.titlebar);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.imageTitleBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.textTitleName, "field 'tvTitle'", TextView.class);
    target.tvSummary = Utils.findOptionalViewAsType(source, R.id.textTitle_next, "field 'tvSummary'", TextView.class);
    target.tvRight1 = Utils.findOptionalViewAsType(source, R.id.textTitleRight, "field 'tvRight1'", TextView.class);
    target.tvRight2 = Utils.findOptionalViewAsType(source, R.id.textTitleRight2, "field 'tvRight2'", TextView.class);
    target.ivRight = Utils.findOptionalViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llRight = Utils.findOptionalViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.ivLlright = Utils.findOptionalViewAsType(source, R.id.iv_llright, "field 'ivLlright'", ImageView.class);
    target.tvLlright = Utils.findOptionalViewAsType(source, R.id.tv_llright, "field 'tvLlright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSummary = null;
    target.tvRight1 = null;
    target.tvRight2 = null;
    target.ivRight = null;
    target.llRight = null;
    target.ivLlright = null;
    target.tvLlright = null;
  }
}
