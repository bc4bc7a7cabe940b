/*
 * ButterKnife-style binder that fills a WorkListAdapter.ViewHolder's TextView fields from an item
 * view and clears them again. The constructor looks up each view once by id and casts it to
 * TextView. unbind() then nulls the same fields and drops its reference to the holder.
 */
package com.pridavo.oa.adapter.work;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class WorkListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkListAdapter.ViewHolder target;

  @UiThread
  public WorkListAdapter$ViewHolder_ViewBinding(WorkListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here rather than later
    // in bindView; note that tv_state is read from R.id.state, not an id matching its field name.
    target.tv_runid = Utils.findRequiredViewAsType(source, R.id.tv_runid, "field 'tv_runid'", TextView.class);
    target.tv_work_level = Utils.findRequiredViewAsType(source, R.id.tv_work_level, "field 'tv_work_level'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.state, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_runid = null;
    target.tv_work_level = null;
    target.tv_state = null;
    target.tv_time = null;
    target.stept = null;
    target.content = null;
    target.title = null;
  }
}
