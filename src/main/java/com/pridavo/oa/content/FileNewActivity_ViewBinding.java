/*
 * Wires the four click-annotated views of FileNewActivity. The constructor looks each one up by id
 * in the given root, stores it in the activity's field and attaches a debouncing listener that
 * forwards the click to onViewClicked. Each view is also kept here so unbind can later detach its
 * listener. unbind clears the activity's fields and these listeners, then calls the superclass,
 * and can succeed only once.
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

public class FileNewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FileNewActivity target;

  /**
   * Views held only so unbind can remove their click listeners; each is set in the constructor
   * together with its listener.
   */
  private View view7f0900f6;

  private View view7f0900f8;

  private View view7f0900fb;

  private View view7f0900fc;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  @UiThread
  public FileNewActivity_ViewBinding(FileNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileNewActivity_ViewBinding(final FileNewActivity target, View source) {
    // The superclass binds its own views before this class adds the four buttons.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the given root, and the string names the
    // field and method in that error; castView likewise fails if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_daily_imageattach, "field 'btnDailyImageattach' and method 'onViewClicked'");
    target.btnDailyImageattach = Utils.castView(view, R.id.btn_daily_imageattach, "field 'btnDailyImageattach'", ImageButton.class);
    view7f0900f6 = view;
    // A DebouncingOnClickListener guards against rapid repeated clicks before calling doClick,
    // which forwards the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_DelAll, "field 'btnEmailDelAll' and method 'onViewClicked'");
    target.btnEmailDelAll = Utils.castView(view, R.id.btn_email_DelAll, "field 'btnEmailDelAll'", Button.class);
    view7f0900f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachhide, "field 'btnEmailAttachhide' and method 'onViewClicked'");
    target.btnEmailAttachhide = Utils.castView(view, R.id.btn_email_attachhide, "field 'btnEmailAttachhide'", Button.class);
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_attachshow, "field 'btnEmailAttachshow' and method 'onViewClicked'");
    target.btnEmailAttachshow = Utils.castView(view, R.id.btn_email_attachshow, "field 'btnEmailAttachshow'", Button.class);
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FileNewActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDailyImageattach = null;
    target.btnEmailDelAll = null;
    target.btnEmailAttachhide = null;
    target.btnEmailAttachshow = null;

    // Each listener captures the activity, so removing it drops that reference from the view.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;

    // The superclass releases its own bindings last.
    super.unbind();
  }
}
