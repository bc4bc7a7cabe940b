/*
 * Links AttendApprovalActivity's back icon and right title text to its fields and sends clicks on
 * both to onViewClicked. The constructor finds each required view, casts it into the field, keeps
 * the view and sets a debouncing click listener; unbind reverses each of these steps.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class AttendApprovalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttendApprovalActivity target;

  private View imageTitleBackView;

  private View textTitleRightView;

  @UiThread
  public AttendApprovalActivity_ViewBinding(AttendApprovalActivity target) {
    // With no source given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendApprovalActivity_ViewBinding(final AttendApprovalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'imageTitleBack' and method 'onViewClicked'");
    target.imageTitleBack = Utils.castView(view, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
    imageTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textTitleRight, "field 'textTitleRight' and method 'onViewClicked'");
    target.textTitleRight = Utils.castView(view, R.id.textTitleRight, "field 'textTitleRight'", TextView.class);
    textTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttendApprovalActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageTitleBack = null;
    target.textTitleRight = null;

    // The listeners are removed from the kept views, because the fields were already nulled above.
    imageTitleBackView.setOnClickListener(null);
    imageTitleBackView = null;
    textTitleRightView.setOnClickListener(null);
    textTitleRightView = null;

    super.unbind();
  }
}
