/*
 * Butter Knife binding for LookFlowChartActivity: it finds the required imageTitleBack view in the
 * given root, the window's decor view by default, and assigns it to the activity field. unbind
 * clears that field, and a second call throws. The super calls let BaseActivity_ViewBinding bind
 * and unbind its own part.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class LookFlowChartActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LookFlowChartActivity target;

  @UiThread
  public LookFlowChartActivity_ViewBinding(LookFlowChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookFlowChartActivity_ViewBinding(LookFlowChartActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or that view is not an ImageView.
    target.imageTitleBack = Utils.findRequiredViewAsType(source, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    LookFlowChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageTitleBack = null;

    super.unbind();
  }
}
