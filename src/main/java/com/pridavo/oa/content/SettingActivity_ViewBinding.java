/*
 * Binds the seven annotated views of SettingActivity by id to its fields and sets them back to
 * null on unbind. The one-argument constructor looks the views up in the window's decor view. Each
 * lookup is required and typed, so a missing id or a wrong view class fails at bind time.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // The base binding is set up on the same source before this class fills its own fields.
    super(target, source);
    this.target = target;

    target.llNormalProgram = Utils.findRequiredViewAsType(source, R.id.ll_normal_program, "field 'llNormalProgram'", LinearLayout.class);
    target.llNoticeManageSelfStart = Utils.findRequiredViewAsType(source, R.id.ll_notice_manage_self_start, "field 'llNoticeManageSelfStart'", LinearLayout.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.pbLoadCache = Utils.findRequiredViewAsType(source, R.id.pb_load_cache, "field 'pbLoadCache'", ProgressBar.class);
    target.ll_finger_print = Utils.findRequiredViewAsType(source, R.id.ll_finger_print, "field 'll_finger_print'", LinearLayout.class);
    target.cb_finger_print = Utils.findRequiredViewAsType(source, R.id.cb_finger_print, "field 'cb_finger_print'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNormalProgram = null;
    target.llNoticeManageSelfStart = null;
    target.btnExit = null;
    target.pbLoad = null;
    target.pbLoadCache = null;
    target.ll_finger_print = null;
    target.cb_finger_print = null;

    // This class clears its own fields before the base class unbinds its part.
    super.unbind();
  }
}
