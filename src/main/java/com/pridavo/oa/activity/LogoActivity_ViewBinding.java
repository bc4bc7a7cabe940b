/*
 * ButterKnife view binding for LogoActivity. It finds the logo image and the progress bar in the
 * given view and assigns them to the activity's fields; findRequiredViewAsType throws if either
 * view is missing or of the wrong type. unbind nulls both fields before calling the base unbind,
 * and a second call throws IllegalStateException.
 */
package com.pridavo.oa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class LogoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LogoActivity target;

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target) {
    // Without a source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LogoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImg = null;
    target.pbLoad = null;

    super.unbind();
  }
}
