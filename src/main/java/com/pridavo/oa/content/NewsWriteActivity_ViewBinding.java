/*
 * Binds three buttons of NewsWriteActivity from its view tree and routes their clicks to the
 * activity's onViewClicked. Each view is also kept so that unbind can detach the listeners and
 * clear the activity's fields. unbind may run only once per binding.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class NewsWriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsWriteActivity target;

  /**
   * Held only so unbind can remove the click listener attached here.
   */
  private View viewDelAll;

  private View viewAttachHide;

  private View viewAttachShow;

  @UiThread
  public NewsWriteActivity_ViewBinding(NewsWriteActivity target) {
    // Uses the window's decor view as the root to search, so the buttons must already be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsWriteActivity_ViewBinding(final NewsWriteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_email_DelAll, "field 'btnEmailDelAll' and method 'onViewClicked'");
    target.btnEmailDelAll = Utils.castView(view, R.id.btn_email_DelAll, "field 'btnEmailDelAll'", Button.class);
    viewDelAll = view;
    // The debouncing listener drops a click that comes too soon after one it has handled. The
    // clicked view is passed on, so one handler serves all three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachhide, "field 'btnEmailAttachhide' and method 'onViewClicked'");
    target.btnEmailAttachhide = Utils.castView(view, R.id.btn_email_attachhide, "field 'btnEmailAttachhide'", Button.class);
    viewAttachHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachshow, "field 'btnEmailAttachshow' and method 'onViewClicked'");
    target.btnEmailAttachshow = Utils.castView(view, R.id.btn_email_attachshow, "field 'btnEmailAttachshow'", Button.class);
    viewAttachShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewsWriteActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmailDelAll = null;
    target.btnEmailAttachhide = null;
    target.btnEmailAttachshow = null;

    // Removing the listeners stops them from holding the activity after unbinding.
    viewDelAll.setOnClickListener(null);
    viewDelAll = null;
    viewAttachHide.setOnClickListener(null);
    viewAttachHide = null;
    viewAttachShow.setOnClickListener(null);
    viewAttachShow = null;

    super.unbind();
  }
}
