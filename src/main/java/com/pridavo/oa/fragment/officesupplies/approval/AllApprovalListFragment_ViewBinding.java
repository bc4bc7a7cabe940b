/*
 * Connects the fragment's tv_search field to the view in the given layout and clears it on unbind.
 * The target is dropped first, so a second unbind throws IllegalStateException.
 */
package com.pridavo.oa.fragment.officesupplies.approval;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class AllApprovalListFragment_ViewBinding implements Unbinder {
  private AllApprovalListFragment target;

  @UiThread
  public AllApprovalListFragment_ViewBinding(AllApprovalListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is absent or of another type.
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllApprovalListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search = null;
  }
}
