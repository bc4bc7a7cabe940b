/*
 * ButterKnife-style binding that fills three view fields of WorkFlowWebActivity after
 * BaseActivity_ViewBinding has bound its own, and clears them again on unbind. The one-argument
 * constructor binds against the window's decor view. The findRequiredView lookups throw when a
 * view id is absent from the inflated layout.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

@SuppressWarnings("ALL")
public class WorkFlowWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WorkFlowWebActivity target;

  @UiThread
  public WorkFlowWebActivity_ViewBinding(WorkFlowWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkFlowWebActivity_ViewBinding(WorkFlowWebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.vTopDivider = Utils.findRequiredView(source, R.id.v_top_divider, "field 'vTopDivider'");
    target.llTitleContainer = Utils.findRequiredViewAsType(source, R.id.title, "field 'llTitleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkFlowWebActivity target = this.target;
    // A second unbind is rejected with an exception. target is nulled before the fields are
    // cleared, so this binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.vTopDivider = null;
    target.llTitleContainer = null;

    super.unbind();
  }
}
