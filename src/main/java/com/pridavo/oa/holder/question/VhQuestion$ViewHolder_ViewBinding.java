/*
 * Attaches the question row's text view and news container to a VhQuestion.ViewHolder, and clears
 * them again in unbind. The constructor must run before unbind, and each binding can be unbound
 * only once.
 */
package com.pridavo.oa.holder.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VhQuestion$ViewHolder_ViewBinding implements Unbinder {
  private VhQuestion.ViewHolder target;

  @UiThread
  public VhQuestion$ViewHolder_ViewBinding(VhQuestion.ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if source has no view with this id, or if that
    // view is not a TextView.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.llNewsContainer = Utils.findRequiredViewAsType(source, R.id.ll_news_container, "field 'llNewsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhQuestion.ViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.llNewsContainer = null;
  }
}
