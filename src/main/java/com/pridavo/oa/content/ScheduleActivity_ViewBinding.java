/*
 * Looks up the title back ImageView in the given root view, stores it in
 * ScheduleActivity.imageTitleBack and sends its clicks to onViewClicked. unbind clears that field
 * and listener, then lets the base class clear its own.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class ScheduleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScheduleActivity target;

  private View imageTitleBackView;

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain imageTitleBack.
    view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'imageTitleBack' and method 'onViewClicked'");
    target.imageTitleBack = Utils.castView(view, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
    imageTitleBackView = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageTitleBack = null;

    imageTitleBackView.setOnClickListener(null);
    imageTitleBackView = null;

    // The base class clears its bindings only after this class has cleared its own.
    super.unbind();
  }
}
