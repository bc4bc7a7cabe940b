/*
 * Butter Knife binding for DocSelectiveListActivity: the constructors look up the pull-to-refresh
 * list and the empty-state layout by id under the root view and assign them to the activity's
 * fields, and unbind nulls both fields before running the superclass unbind.
 */
package com.pridavo.oa.activity.docselective;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class DocSelectiveListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DocSelectiveListActivity target;

  @UiThread
  public DocSelectiveListActivity_ViewBinding(DocSelectiveListActivity target) {
    // Without an explicit root, the lookups run against the window's decor view, so the content
    // layout has to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocSelectiveListActivity_ViewBinding(DocSelectiveListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DocSelectiveListActivity target = this.target;
    // Unbind can run only once; the first call clears target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.rl_no_data = null;

    super.unbind();
  }
}
