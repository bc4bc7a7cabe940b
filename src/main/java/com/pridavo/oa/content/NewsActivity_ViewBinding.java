/*
 * Binds the search box of NewsActivity after the base binding, by looking up R.id.et_search in the
 * given view and storing it as a ClearEditText. unbind clears that field and then the base
 * bindings, and throws if it is called a second time.
 */
package com.pridavo.oa.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.ClearEditText;

public class NewsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsActivity target;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;

    super.unbind();
  }
}
