/*
 * Connects three buttons and a download checkbox in NoticeWriteActivity's layout to its fields.
 * The three buttons' clicks go to its onViewClicked through debouncing listeners. unbind clears
 * those fields and listeners before releasing the base bindings.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class NoticeWriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoticeWriteActivity target;

  private View btnEmailDelAllView;

  private View btnEmailAttachhideView;

  private View btnEmailAttachshowView;

  @UiThread
  public NoticeWriteActivity_ViewBinding(NoticeWriteActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeWriteActivity_ViewBinding(final NoticeWriteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with its description if the id is missing, so all four views must
    // be present in the layout.
    view = Utils.findRequiredView(source, R.id.btn_email_DelAll, "field 'btnEmailDelAll' and method 'onViewClicked'");
    target.btnEmailDelAll = Utils.castView(view, R.id.btn_email_DelAll, "field 'btnEmailDelAll'", Button.class);
    btnEmailDelAllView = view;
    // All three listeners call the same onViewClicked and pass the clicked view, so the buttons
    // are told apart there by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachhide, "field 'btnEmailAttachhide' and method 'onViewClicked'");
    target.btnEmailAttachhide = Utils.castView(view, R.id.btn_email_attachhide, "field 'btnEmailAttachhide'", Button.class);
    btnEmailAttachhideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachshow, "field 'btnEmailAttachshow' and method 'onViewClicked'");
    target.btnEmailAttachshow = Utils.castView(view, R.id.btn_email_attachshow, "field 'btnEmailAttachshow'", Button.class);
    btnEmailAttachshowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is only bound to a field, with no click listener, so unbind has no listener to
    // remove for it.
    target.cb_download = Utils.findRequiredViewAsType(source, R.id.cb_download, "field 'cb_download'", CheckBox.class);
  }

  @Override
  public void unbind() {
    NoticeWriteActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmailDelAll = null;
    target.btnEmailAttachhide = null;
    target.btnEmailAttachshow = null;
    target.cb_download = null;

    btnEmailDelAllView.setOnClickListener(null);
    btnEmailDelAllView = null;
    btnEmailAttachhideView.setOnClickListener(null);
    btnEmailAttachhideView = null;
    btnEmailAttachshowView.setOnClickListener(null);
    btnEmailAttachshowView = null;

    super.unbind();
  }
}
