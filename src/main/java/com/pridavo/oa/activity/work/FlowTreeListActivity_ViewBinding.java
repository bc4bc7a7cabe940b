/*
 * Connects the tree screen's container and no-data views to its fields after the parent binding
 * has run. On unbind it clears them before the parent clears its own. findRequiredViewAsType fails
 * when either id is missing or has another view type, so the layout must hold both.
 */
package com.pridavo.oa.activity.work;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class FlowTreeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FlowTreeListActivity target;

  @UiThread
  public FlowTreeListActivity_ViewBinding(FlowTreeListActivity target) {
    // The decor view is the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowTreeListActivity_ViewBinding(FlowTreeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewGroup'", RelativeLayout.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FlowTreeListActivity target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroup = null;
    target.rl_no_data = null;

    super.unbind();
  }
}
