/*
 * Wires the views, click handlers and string resources of MyMessageActivity. The constructor looks
 * up each required view in the source view and stores it in a field of the activity. For seven of
 * those views it also keeps a reference here and attaches a debouncing click listener that
 * forwards to the activity. Six of those listeners route to onMyClick with the clicked view, so
 * the activity tells them apart by id, while the SNS row calls mtv_sns with no argument. After the
 * views, seventeen strings are read from the source's resources into activity fields. unbind
 * clears the activity's view fields, detaches each listener and then unbinds the base, and it may
 * run only once.
 */
package com.pridavo.oa.content;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MyMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared, so a second unbind
   * call throws.
   */
  private MyMessageActivity target;

  /**
   * The seven clickable views are kept here as well as in the activity, so unbind can still remove
   * their listeners after it has nulled the activity's fields.
   */
  private View birthViewRef;
  private View emailViewRef;
  private View snsViewRef;
  private View maleViewRef;
  private View femaleViewRef;
  private View avatarViewRef;
  private View stutsViewRef;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout;
    // the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    // The base binding runs first, so its own views are bound before the ones below.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not a TextView; the
    // description string is only used in that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.dept = Utils.findRequiredViewAsType(source, R.id.dept, "field 'dept'", TextView.class);
    target.mydept = Utils.findRequiredViewAsType(source, R.id.mydept, "field 'mydept'", TextView.class);
    // Clickable views are looked up untyped first so the same View can receive the listener, and
    // then cast into the typed field.
    view = Utils.findRequiredView(source, R.id.birth, "field 'birth' and method 'onMyClick'");
    target.birth = Utils.castView(view, R.id.birth, "field 'birth'", TextView.class);
    birthViewRef = view;
    // DebouncingOnClickListener drops clicks that arrive before its previous click has been reset
    // on the main thread, so a fast double tap reaches onMyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMyClick(clickView);
      }
    });
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", EditText.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.myName, "field 'myName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mtv_email, "field 'mtv_email' and method 'onMyClick'");
    target.mtv_email = Utils.castView(view, R.id.mtv_email, "field 'mtv_email'", TextView.class);
    emailViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMyClick(clickView);
      }
    });
    // Field and id differ here: mtv_mystuts is bound to R.id.mystuts, while the clickable row
    // around it is bound further down as rel_mystuts.
    target.mtv_mystuts = Utils.findRequiredViewAsType(source, R.id.mystuts, "field 'mtv_mystuts'", TextView.class);
    target.mtv_phone = Utils.findRequiredViewAsType(source, R.id.mtv_phone, "field 'mtv_phone'", TextView.class);
    target.tv_role = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tv_role'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mtv_sns, "field 'mtv_sns' and method 'mtv_sns'");
    target.mtv_sns = Utils.castView(view, R.id.mtv_sns, "field 'mtv_sns'", TextView.class);
    snsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        // Unlike the other clickable views, this handler ignores the clicked view and calls
        // mtv_sns with no arguments.
        target.mtv_sns();
      }
    });
    target.linear_Bottom = Utils.findRequiredViewAsType(source, R.id.linear_Bottom, "field 'linear_Bottom'", LinearLayout.class);
    // The group is bound by R.id.sex; its two buttons, male and female, are stored as button1 and
    // button2.
    target.sexGroup = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sexGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.male, "field 'button1' and method 'onMyClick'");
    target.button1 = Utils.castView(view, R.id.male, "field 'button1'", RadioButton.class);
    maleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMyClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'button2' and method 'onMyClick'");
    target.button2 = Utils.castView(view, R.id.female, "field 'button2'", RadioButton.class);
    femaleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMyClick(clickView);
      }
    });
    // The image itself (R.id.avatar) only goes into icon; clicks are taken by the surrounding
    // icon_layout, which is bound next as icon_avatar.
    target.icon = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_layout, "field 'icon_avatar' and method 'onMyClick'");
    target.icon_avatar = Utils.castView(view, R.id.icon_layout, "field 'icon_avatar'", RelativeLayout.class);
    avatarViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMyClick(clickView);
      }
    });
    target.arrow_right = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrow_right'", ImageView.class);
    target.icon_sign = Utils.findRequiredViewAsType(source, R.id.icon_sign, "field 'icon_sign'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_mystuts, "field 'rel_mystuts' and method 'onMyClick'");
    target.rel_mystuts = Utils.castView(view, R.id.rel_mystuts, "field 'rel_mystuts'", RelativeLayout.class);
    stutsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMyClick(clickView);
      }
    });
    // Strings are read through the source view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.emailTip = res.getString(R.string.emailTip);
    target.more_msg = res.getString(R.string.more_msg);
    target.save = res.getString(R.string.save);
    target.write_phonenum = res.getString(R.string.write_phonenum);
    target.phoneErr = res.getString(R.string.phoneErr);
    target.updateMsg = res.getString(R.string.updateMsg);
    target.msgTip = res.getString(R.string.msgTip);
    target.str_takephoto = res.getString(R.string.str_takephoto);
    target.str_choosephoto = res.getString(R.string.str_choosephoto);
    target.lookavater = res.getString(R.string.lookavater);
    target.email_addfile = res.getString(R.string.email_addfile);
    target.no_sdcard = res.getString(R.string.no_sdcard);
    target.phTip = res.getString(R.string.phTip);
    target.rc_permission_grant_needed = res.getString(R.string.rc_permission_grant_needed);
    target.pho = res.getString(R.string.pho);
    target.text_cancel = res.getString(R.string.text_cancel);
    target.callPhone = res.getString(R.string.callPhone);
  }

  @Override
  public void unbind() {
    MyMessageActivity target = this.target;
    // A second call fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above still holds even if a later step throws.
    this.target = null;

    target.name = null;
    target.dept = null;
    target.mydept = null;
    target.birth = null;
    target.tel = null;
    target.qq = null;
    target.email = null;
    target.phone = null;
    target.myName = null;
    target.mtv_email = null;
    target.mtv_mystuts = null;
    target.mtv_phone = null;
    target.tv_role = null;
    target.mtv_sns = null;
    target.linear_Bottom = null;
    target.sexGroup = null;
    target.button1 = null;
    target.button2 = null;
    target.icon = null;
    target.icon_avatar = null;
    target.arrow_right = null;
    target.icon_sign = null;
    target.rel_mystuts = null;

    // Listeners are removed through the stored references, because the activity fields that
    // pointed at the same views were just set to null.
    birthViewRef.setOnClickListener(null);
    birthViewRef = null;
    emailViewRef.setOnClickListener(null);
    emailViewRef = null;
    snsViewRef.setOnClickListener(null);
    snsViewRef = null;
    maleViewRef.setOnClickListener(null);
    maleViewRef = null;
    femaleViewRef.setOnClickListener(null);
    femaleViewRef = null;
    avatarViewRef.setOnClickListener(null);
    avatarViewRef = null;
    stutsViewRef.setOnClickListener(null);
    stutsViewRef = null;

    // The base fields are cleared last, which is the reverse of the constructor's order.
    super.unbind();
  }
}
