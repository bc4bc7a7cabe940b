/*
 * Binds MeetQueryListActivity's three annotated view fields by id after the base class binding,
 * and unbind sets them back to null. The one-argument constructor binds against the activity's
 * decor view. findRequiredViewAsType fails if a view is missing or has the wrong type.
 */
package com.pridavo.oa.activity.meeting.query;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MeetQueryListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MeetQueryListActivity target;

  @UiThread
  public MeetQueryListActivity_ViewBinding(MeetQueryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetQueryListActivity_ViewBinding(MeetQueryListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetQueryListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.rl_no_data = null;
    target.tv_search = null;

    super.unbind();
  }
}
