/*
 * Binds the popup's tree container field, searching a view the caller passes in, and nulls it on
 * unbind. It has no parent binding to chain, unlike the activity bindings.
 */
package com.pridavo.oa.activity.work;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class WorkFlowTreePopWindow_ViewBinding implements Unbinder {
  private WorkFlowTreePopWindow target;

  @UiThread
  public WorkFlowTreePopWindow_ViewBinding(WorkFlowTreePopWindow target, View source) {
    this.target = target;

    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFlowTreePopWindow target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroup = null;
  }
}
