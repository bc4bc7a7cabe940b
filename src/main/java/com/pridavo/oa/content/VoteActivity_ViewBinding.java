/*
 * Butter Knife binding for VoteActivity. The constructor finds the title back image, stores it in
 * the activity's field and sends debounced clicks to onViewClicked. unbind clears that field and
 * the listener before calling the base binding's unbind.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VoteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VoteActivity target;

  /**
   * Keeps the bound view so unbind can still remove its click listener after the target reference
   * is cleared.
   */
  private View view7f090321;

  @UiThread
  public VoteActivity_ViewBinding(VoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteActivity_ViewBinding(final VoteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'imageTitleBack' and method 'onViewClicked'");
    target.imageTitleBack = Utils.castView(view, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
    view7f090321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VoteActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageTitleBack = null;

    view7f090321.setOnClickListener(null);
    view7f090321 = null;

    super.unbind();
  }
}
