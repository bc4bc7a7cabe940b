/*
 * Connects NoticeManageActivity's back and add image views to its fields and passes their clicks
 * to onViewClicked through debouncing listeners; unbind undoes both.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class NoticeManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoticeManageActivity target;

  private View imageTitleBackView;

  private View addView;

  @UiThread
  public NoticeManageActivity_ViewBinding(NoticeManageActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeManageActivity_ViewBinding(final NoticeManageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so both views must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'imageTitleBack' and method 'onViewClicked'");
    target.imageTitleBack = Utils.castView(view, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
    imageTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity fields and the listeners, then the base bindings; a second call throws
   * because target is already null.
   */
  @Override
  public void unbind() {
    NoticeManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageTitleBack = null;
    target.add = null;

    imageTitleBackView.setOnClickListener(null);
    imageTitleBackView = null;
    addView.setOnClickListener(null);
    addView = null;

    super.unbind();
  }
}
