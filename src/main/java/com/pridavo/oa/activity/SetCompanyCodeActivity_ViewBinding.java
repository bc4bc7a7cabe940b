/*
 * ButterKnife view binding for SetCompanyCodeActivity. The constructor finds the three views in
 * the source view and assigns them to the activity's fields, and it routes taps on tv_sure to
 * onViewClicked. unbind clears those fields and removes the listener. The one-argument constructor
 * uses the window's decor view as the source.
 */
package com.pridavo.oa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class SetCompanyCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetCompanyCodeActivity target;

  private View viewTvSure;

  @UiThread
  public SetCompanyCodeActivity_ViewBinding(SetCompanyCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCompanyCodeActivity_ViewBinding(final SetCompanyCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or has the
    // wrong type, so the layout must contain all three ids.
    target.edtCompanyCode = Utils.findRequiredViewAsType(source, R.id.edt_company_code, "field 'edtCompanyCode'", EditText.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    // Kept so unbind can detach the click listener.
    viewTvSure = view;
    // DebouncingOnClickListener ignores rapid repeat taps, which limits duplicate company lookups
    // from one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetCompanyCodeActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCompanyCode = null;
    target.tvCompany = null;
    target.tvSure = null;

    viewTvSure.setOnClickListener(null);
    viewTvSure = null;

    // The superclass unbinds after this class has cleared its own fields.
    super.unbind();
  }
}
