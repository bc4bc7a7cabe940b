/*
 * Connects the approval dialog's fields to views by id and routes both button clicks to
 * onViewClicked. The two button views are kept in their own fields so unbind can remove their
 * click listeners as well as clear the dialog's fields. A second call to unbind throws
 * IllegalStateException.
 */
package com.pridavo.oa.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VehicleApproveReasonDialog_ViewBinding implements Unbinder {
  private VehicleApproveReasonDialog target;

  private View view7f0900f5;

  private View view7f090109;

  @UiThread
  public VehicleApproveReasonDialog_ViewBinding(VehicleApproveReasonDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleApproveReasonDialog_ViewBinding(final VehicleApproveReasonDialog target,
      View source) {
    this.target = target;

    View view;
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'edtReason'", EditText.class);
    // If the id is missing, the required-view lookup fails with this description. The view is then
    // cast in a separate step because it also needs a click listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    view7f0900f5 = view;
    // Debouncing drops further clicks on any debounced view until a re-enable posted to the main
    // thread runs, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", AppCompatButton.class);
    view7f090109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleApproveReasonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtReason = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.tvTitle = null;

    // Removes the listeners so the buttons no longer reference the dialog through the anonymous
    // listener classes.
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
  }
}
