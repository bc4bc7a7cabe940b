/*
 * Binds the views and two string arrays of MeetingQueryActivity from its layout and resources, and
 * routes clicks on seven views to its onViewClicked method through debounced listeners. Each
 * clickable view is found once and serves both as the field value and as the listener's host. The
 * class keeps those views so unbind can detach their listeners after clearing the activity's
 * fields, and the base binding is set up first and released last.
 */
package com.pridavo.oa.activity.meeting.query;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MeetingQueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Bound activity; null after unbind, which makes a second unbind throw.
   */
  private MeetingQueryActivity target;

  /**
   * These click-view references exist only so unbind can remove the listeners it attached.
   */
  private View edtApplyerClick;

  private View llApplyerClick;

  private View llStateClick;

  private View llHysClick;

  private View llStartTimeClick;

  private View llEndTimeClick;

  private View btnSearchClick;

  @UiThread
  public MeetingQueryActivity_ViewBinding(MeetingQueryActivity target) {
    // The decor view is the search root, so the activity's content layout must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingQueryActivity_ViewBinding(final MeetingQueryActivity target, View source) {
    // The base class binds its own views before the search form's views are looked up.
    super(target, source);

    this.target = target;

    // Throws with the quoted description if the id is missing or the view is not of the given
    // type.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    // Shared local reused for each clickable view: one lookup gives the field value and the
    // listener target, with the cast done separately so the error text can name both the field and
    // the method.
    View view;
    view = Utils.findRequiredView(source, R.id.edt_applyer, "field 'edtApplyer' and method 'onViewClicked'");
    target.edtApplyer = Utils.castView(view, R.id.edt_applyer, "field 'edtApplyer'", EditText.class);
    edtApplyerClick = view;
    // The debounced listener drops rapid repeat clicks and passes the view to onViewClicked, which
    // dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are bound with the single typed lookup.
    target.ivApplyer = Utils.findRequiredViewAsType(source, R.id.iv_applyer, "field 'ivApplyer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_applyer, "field 'llApplyer' and method 'onViewClicked'");
    target.llApplyer = Utils.castView(view, R.id.ll_applyer, "field 'llApplyer'", LinearLayout.class);
    llApplyerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_state, "field 'llState' and method 'onViewClicked'");
    target.llState = Utils.castView(view, R.id.ll_state, "field 'llState'", LinearLayout.class);
    llStateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHysRoom = Utils.findRequiredViewAsType(source, R.id.tv_hys_room, "field 'tvHysRoom'", TextView.class);
    target.ivHys = Utils.findRequiredViewAsType(source, R.id.iv_hys, "field 'ivHys'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_hys, "field 'llHys' and method 'onViewClicked'");
    target.llHys = Utils.castView(view, R.id.ll_hys, "field 'llHys'", LinearLayout.class);
    llHysClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivStartTime = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'ivStartTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    llStartTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.ivEndTime = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'ivEndTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    llEndTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search button is the last clickable view; its click runs the validation and parameter
    // posting in onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // Both string arrays are loaded from the source view's resources, and the state picker pairs
    // them by index, so they need matching lengths and order.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.meeting_state_key = res.getStringArray(R.array.meeting_state_key);
    target.meeting_state_value = res.getStringArray(R.array.meeting_state_value);
  }

  @Override
  public void unbind() {
    MeetingQueryActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.ivName = null;
    target.llName = null;
    target.edtApplyer = null;
    target.ivApplyer = null;
    target.llApplyer = null;
    target.tvState = null;
    target.ivState = null;
    target.llState = null;
    target.tvHysRoom = null;
    target.ivHys = null;
    target.llHys = null;
    target.tvStartTime = null;
    target.ivStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.ivEndTime = null;
    target.llEndTime = null;
    target.btnSearch = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that reach the released activity.
    edtApplyerClick.setOnClickListener(null);
    edtApplyerClick = null;
    llApplyerClick.setOnClickListener(null);
    llApplyerClick = null;
    llStateClick.setOnClickListener(null);
    llStateClick = null;
    llHysClick.setOnClickListener(null);
    llHysClick = null;
    llStartTimeClick.setOnClickListener(null);
    llStartTimeClick = null;
    llEndTimeClick.setOnClickListener(null);
    llEndTimeClick = null;
    btnSearchClick.setOnClickListener(null);
    btnSearchClick = null;

    // The base binding is released after all of this class's fields and listeners.
    super.unbind();
  }
}
