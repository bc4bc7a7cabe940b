/*
 * Binds a MeetingListAdapter.ViewHolder to its row view: the constructor looks up five TextViews
 * by id in source and stores them in the holder's fields, and unbind clears them again, once per
 * binding.
 */
package com.pridavo.oa.adapter.meeting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class MeetingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeetingListAdapter.ViewHolder target;

  @UiThread
  public MeetingListAdapter$ViewHolder_ViewBinding(MeetingListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or is not a TextView, so the row layout
    // must hold all five ids.
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.state, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingListAdapter.ViewHolder target = this.target;
    // A second unbind reaches here with target already null and fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_state = null;
    target.tv_time = null;
    target.stept = null;
    target.content = null;
    target.title = null;
  }
}
