/*
 * Binds six buttons of the email-writing screen into fields of EmailWriteActivity and sends every
 * click to the activity's one onViewClicked handler. The constructor finds each view by id, casts
 * it to its widget type, stores it in the activity and keeps its own reference for later. unbind
 * reverses this: it clears the activity fields, removes each listener, then calls the base
 * binding's unbind. unbind may run only once per instance.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class EmailWriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound. unbind sets it to null, so a null here means the bindings are already
   * cleared.
   */
  private EmailWriteActivity target;

  /**
   * The views are kept apart from the target's fields so unbind can still reach them after those
   * fields are nulled.
   */
  private View addReceiveView;
  private View imageAttachView;
  private View addCopyView;
  private View attachHideView;
  private View attachShowView;
  private View delAllView;

  @UiThread
  public EmailWriteActivity_ViewBinding(EmailWriteActivity target) {
    // Searches from the window's decor view, so the layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailWriteActivity_ViewBinding(final EmailWriteActivity target, View source) {
    // The base class binds its own fields before this class binds the email buttons.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The message names the field and method so the
    // error points at the binding.
    view = Utils.findRequiredView(source, R.id.btn_email_addreceive, "field 'btnEmailAddreceive' and method 'onViewClicked'");
    target.btnEmailAddreceive = Utils.castView(view, R.id.btn_email_addreceive, "field 'btnEmailAddreceive'", ImageButton.class);
    addReceiveView = view;
    // The debouncing listener drops rapid repeat clicks. All six buttons share onViewClicked, so
    // the handler must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_imageattach, "field 'btnEmailImageattach' and method 'onViewClicked'");
    target.btnEmailImageattach = Utils.castView(view, R.id.btn_email_imageattach, "field 'btnEmailImageattach'", ImageButton.class);
    imageAttachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_addcopy, "field 'btnEmailAddcopy' and method 'onViewClicked'");
    target.btnEmailAddcopy = Utils.castView(view, R.id.btn_email_addcopy, "field 'btnEmailAddcopy'", ImageButton.class);
    addCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachhide, "field 'btnEmailAttachhide' and method 'onViewClicked'");
    // castView checks the type. These three are plain Buttons, while the three above are
    // ImageButtons.
    target.btnEmailAttachhide = Utils.castView(view, R.id.btn_email_attachhide, "field 'btnEmailAttachhide'", Button.class);
    attachHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachshow, "field 'btnEmailAttachshow' and method 'onViewClicked'");
    target.btnEmailAttachshow = Utils.castView(view, R.id.btn_email_attachshow, "field 'btnEmailAttachshow'", Button.class);
    attachShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_DelAll, "field 'btn_email_DelAll' and method 'onViewClicked'");
    target.btn_email_DelAll = Utils.castView(view, R.id.btn_email_DelAll, "field 'btn_email_DelAll'", Button.class);
    delAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EmailWriteActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmailAddreceive = null;
    target.btnEmailImageattach = null;
    target.btnEmailAddcopy = null;
    target.btnEmailAttachhide = null;
    target.btnEmailAttachshow = null;
    target.btn_email_DelAll = null;

    // Each listener holds the target, so it is removed before the view reference is dropped.
    addReceiveView.setOnClickListener(null);
    addReceiveView = null;
    imageAttachView.setOnClickListener(null);
    imageAttachView = null;
    addCopyView.setOnClickListener(null);
    addCopyView = null;
    attachHideView.setOnClickListener(null);
    attachHideView = null;
    attachShowView.setOnClickListener(null);
    attachShowView = null;
    delAllView.setOnClickListener(null);
    delAllView = null;

    // The base bindings are released last, reversing the order used in the constructor.
    super.unbind();
  }
}
