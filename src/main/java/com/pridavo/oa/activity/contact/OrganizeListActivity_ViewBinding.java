/*
 * Butter Knife binding for OrganizeListActivity: the constructors find the view with id
 * tab_viewpager under the given root, store it in the activity's mViewPager, and keep the activity
 * until unbind clears the field and then runs the superclass unbind.
 */
package com.pridavo.oa.activity.contact;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class OrganizeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrganizeListActivity target;

  @UiThread
  public OrganizeListActivity_ViewBinding(OrganizeListActivity target) {
    // With no root given, the lookup searches the activity window's decor view, so the layout must
    // already be inflated or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizeListActivity_ViewBinding(OrganizeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrganizeListActivity target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    super.unbind();
  }
}
