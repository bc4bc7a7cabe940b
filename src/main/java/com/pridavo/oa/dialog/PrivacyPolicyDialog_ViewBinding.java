/*
 * Binds the privacy dialog's two buttons and its text view by id into the dialog's fields, and
 * clears them on unbind. If a required view is absent or has another type, the lookup throws, with
 * the quoted field name in the message.
 */
package com.pridavo.oa.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class PrivacyPolicyDialog_ViewBinding implements Unbinder {
  private PrivacyPolicyDialog target;

  @UiThread
  public PrivacyPolicyDialog_ViewBinding(PrivacyPolicyDialog target) {
    // Used when the dialog is bound as a whole; the ids are then looked up in the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyDialog_ViewBinding(PrivacyPolicyDialog target, View source) {
    this.target = target;

    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.tv_yszc = Utils.findRequiredViewAsType(source, R.id.tv_yszc, "field 'tv_yszc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_cancel = null;
    target.btn_ok = null;
    target.tv_yszc = null;
  }
}
