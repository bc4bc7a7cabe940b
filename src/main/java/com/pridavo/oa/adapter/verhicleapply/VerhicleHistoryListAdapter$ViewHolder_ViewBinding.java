/*
 * Binds a VerhicleHistoryListAdapter.ViewHolder to its row view and resources. The constructor
 * finds five TextViews by id in source, then loads the vehicle_state_key and vehicle_state_value
 * string arrays from the resources of source's context, and bindView uses these to turn a status
 * code into a label. unbind clears the five view fields and allows only one call.
 */
package com.pridavo.oa.adapter.verhicleapply;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VerhicleHistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VerhicleHistoryListAdapter.ViewHolder target;

  @UiThread
  public VerhicleHistoryListAdapter$ViewHolder_ViewBinding(
      VerhicleHistoryListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_state = Utils.findRequiredViewAsType(source, R.id.state, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The arrays are read from source's context, so the labels follow that context's resource
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.vehicle_state_key = res.getStringArray(R.array.vehicle_state_key);
    target.vehicle_state_value = res.getStringArray(R.array.vehicle_state_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerhicleHistoryListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_state = null;
    target.tv_time = null;
    target.stept = null;
    target.content = null;
    target.title = null;
  }
}
