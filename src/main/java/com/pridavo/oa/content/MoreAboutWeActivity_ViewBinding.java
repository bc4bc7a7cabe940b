/*
 * Binds the about screen's version, description and URL text views from the layout into the
 * activity's fields. Unbinding nulls those fields before the base class clears its own bindings,
 * and a second unbind throws.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MoreAboutWeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MoreAboutWeActivity target;

  @UiThread
  public MoreAboutWeActivity_ViewBinding(MoreAboutWeActivity target) {
    // With no explicit source view, the window's decor view is the root used to look up the
    // activity's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreAboutWeActivity_ViewBinding(MoreAboutWeActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing or the view is not a TextView, and the error message
    // names the field.
    target.aboutweVersion = Utils.findRequiredViewAsType(source, R.id.aboutwe_version, "field 'aboutweVersion'", TextView.class);
    target.aboutweString = Utils.findRequiredViewAsType(source, R.id.aboutwe_string, "field 'aboutweString'", TextView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreAboutWeActivity target = this.target;
    // Clearing this.target first marks the binding as used up, so any later unbind call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutweVersion = null;
    target.aboutweString = null;
    target.tvUrl = null;

    super.unbind();
  }
}
