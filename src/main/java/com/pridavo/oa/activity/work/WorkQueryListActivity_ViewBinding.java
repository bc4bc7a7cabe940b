/*
 * Binds WorkQueryListActivity's pull-to-refresh list, empty-state layout and search text view by
 * id under a root view. unbind clears those fields and throws if it is called a second time. The
 * base binding runs first when binding and last when unbinding.
 */
package com.pridavo.oa.activity.work;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class WorkQueryListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WorkQueryListActivity target;

  @UiThread
  public WorkQueryListActivity_ViewBinding(WorkQueryListActivity target) {
    // The decor view is the search root, so the content view must be set before this binding is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkQueryListActivity_ViewBinding(WorkQueryListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkQueryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails at the check above.
    this.target = null;

    target.listview = null;
    target.rl_no_data = null;
    target.tv_search = null;

    super.unbind();
  }
}
