/*
 * ButterKnife view binding for WriteSignPlusActivity. The constructor runs the base binding, then
 * looks up each annotated id in the source view and assigns it to the matching activity field.
 * unbind nulls those fields and then unbinds the base class. mDrawPenView is not bound here
 * because the activity creates it itself.
 */
package com.pridavo.oa.activity.sign;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vst.scale.view.ScaleView;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class WriteSignPlusActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set until unbind runs; null afterwards, which is how a second unbind is detected.
   */
  private WriteSignPlusActivity target;

  @UiThread
  public WriteSignPlusActivity_ViewBinding(WriteSignPlusActivity target) {
    // Searches the window's decor view, so the content layout must already be set, or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteSignPlusActivity_ViewBinding(WriteSignPlusActivity target, View source) {
    // The base binding runs first, before any of this class's fields are assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view has a
    // different type; the quoted field name goes into that error message.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // The layout id scale_sign_container fills the field mScaleView; the other ids match their
    // field names.
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scale_sign_container, "field 'mScaleView'", ScaleView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_draw_scale = Utils.findRequiredViewAsType(source, R.id.tv_draw_scale, "field 'tv_draw_scale'", TextView.class);
    target.tv_scale_x = Utils.findRequiredViewAsType(source, R.id.tv_scale_x, "field 'tv_scale_x'", TextView.class);
    target.tv_pen_width1 = Utils.findRequiredViewAsType(source, R.id.tv_pen_width1, "field 'tv_pen_width1'", TextView.class);
    target.tv_pen_width2 = Utils.findRequiredViewAsType(source, R.id.tv_pen_width2, "field 'tv_pen_width2'", TextView.class);
    target.tv_pen_width3 = Utils.findRequiredViewAsType(source, R.id.tv_pen_width3, "field 'tv_pen_width3'", TextView.class);
    target.ll_pen_color1 = Utils.findRequiredViewAsType(source, R.id.ll_pen_color1, "field 'll_pen_color1'", LinearLayout.class);
    target.ll_pen_color2 = Utils.findRequiredViewAsType(source, R.id.ll_pen_color2, "field 'll_pen_color2'", LinearLayout.class);
    target.ll_pen_color3 = Utils.findRequiredViewAsType(source, R.id.ll_pen_color3, "field 'll_pen_color3'", LinearLayout.class);
    target.ll_pen_color4 = Utils.findRequiredViewAsType(source, R.id.ll_pen_color4, "field 'll_pen_color4'", LinearLayout.class);
    target.ll_pen_color5 = Utils.findRequiredViewAsType(source, R.id.ll_pen_color5, "field 'll_pen_color5'", LinearLayout.class);
    target.ll_pen_color6 = Utils.findRequiredViewAsType(source, R.id.ll_pen_color6, "field 'll_pen_color6'", LinearLayout.class);
    target.pen_setting_layout = Utils.findRequiredViewAsType(source, R.id.pen_setting_layout, "field 'pen_setting_layout'", LinearLayout.class);
    target.pen_setting_weight_layout = Utils.findRequiredViewAsType(source, R.id.pen_setting_weight_layout, "field 'pen_setting_weight_layout'", LinearLayout.class);
    target.pen_setting_color_layout = Utils.findRequiredViewAsType(source, R.id.pen_setting_color_layout, "field 'pen_setting_color_layout'", LinearLayout.class);
    target.img_back_step = Utils.findRequiredViewAsType(source, R.id.img_back_step, "field 'img_back_step'", ImageView.class);
    target.toggle_pen_setting = Utils.findRequiredViewAsType(source, R.id.toggle_pen_setting, "field 'toggle_pen_setting'", ImageView.class);
    target.btn_finish_setting = Utils.findRequiredViewAsType(source, R.id.btn_finish_setting, "field 'btn_finish_setting'", Button.class);
  }

  @Override
  public void unbind() {
    WriteSignPlusActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity keeps no view references once unbound.
    target.rl_root = null;
    target.tv_cancel = null;
    target.mScaleView = null;
    target.tv_clear = null;
    target.tv_sure = null;
    target.tv_title = null;
    target.tv_draw_scale = null;
    target.tv_scale_x = null;
    target.tv_pen_width1 = null;
    target.tv_pen_width2 = null;
    target.tv_pen_width3 = null;
    target.ll_pen_color1 = null;
    target.ll_pen_color2 = null;
    target.ll_pen_color3 = null;
    target.ll_pen_color4 = null;
    target.ll_pen_color5 = null;
    target.ll_pen_color6 = null;
    target.pen_setting_layout = null;
    target.pen_setting_weight_layout = null;
    target.pen_setting_color_layout = null;
    target.img_back_step = null;
    target.toggle_pen_setting = null;
    target.btn_finish_setting = null;

    // The base class is unbound last, after this class's own fields.
    super.unbind();
  }
}
