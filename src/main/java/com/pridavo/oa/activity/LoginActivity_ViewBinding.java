/*
 * Connects LoginActivity's annotated fields to the views of its layout and routes the three
 * clickable views to onViewClicked through DebouncingOnClickListener, which ignores rapid repeated
 * clicks. The constructor needs the content view in place, since each required lookup throws when
 * an id is not found. unbind clears every field and listener and throws if it runs a second time.
 */
package com.pridavo.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.ClearEditText;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View ibNetAddressView;

  private View btnLoginView;

  private View btnLangView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding handles the superclass fields before this class binds its own.
    super(target, source);

    this.target = target;

    target.rlLoginBg = Utils.findRequiredViewAsType(source, R.id.rl_login_bg, "field 'rlLoginBg'", RelativeLayout.class);
    View view;
    // The view is looked up once, cast to the field type, kept for unbind and given the shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.ib_net_address, "field 'ibNetAddress' and method 'onViewClicked'");
    target.ibNetAddress = Utils.castView(view, R.id.ib_net_address, "field 'ibNetAddress'", ImageButton.class);
    ibNetAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.llAccountContainer = Utils.findRequiredViewAsType(source, R.id.ll_account_container, "field 'llAccountContainer'", LinearLayout.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", ClearEditText.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edtPass'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_lang, "field 'btnLang' and method 'onViewClicked'");
    target.btnLang = Utils.castView(view, R.id.btn_lang, "field 'btnLang'", TextView.class);
    btnLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_pls_donot_upload_private_files, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, since the fields below were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoginBg = null;
    target.ibNetAddress = null;
    target.ivLogo = null;
    target.llAccountContainer = null;
    target.edtName = null;
    target.edtPass = null;
    target.btnLogin = null;
    target.pbLoad = null;
    target.btnLang = null;
    target.tvTips = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // handlers.
    ibNetAddressView.setOnClickListener(null);
    ibNetAddressView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnLangView.setOnClickListener(null);
    btnLangView = null;

    super.unbind();
  }
}
