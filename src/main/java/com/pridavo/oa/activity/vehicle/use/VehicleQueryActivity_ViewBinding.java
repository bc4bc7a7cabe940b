/*
 * Connects the vehicle query screen's views to a VehicleQueryActivity, using ButterKnife's Utils
 * to find each view by resource id inside the source view. The constructor fills the activity's
 * text, image, edit and layout fields. It gives eight row layouts and the search button a
 * debouncing click listener, and each listener passes the clicked view to onViewClicked. It also
 * loads the two vehicle state string arrays into the activity. unbind undoes this exactly once: it
 * nulls the fields, removes the listeners and then unbinds the base class.
 */
package com.pridavo.oa.activity.vehicle.use;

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

public class VehicleQueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. It is set in the constructor and cleared at the start of unbind,
   * which is how a second unbind call is detected.
   */
  private VehicleQueryActivity target;

  /**
   * Views that were given click listeners. They are kept here so unbind can still remove the
   * listeners after the activity's own fields have been nulled.
   */
  private View llApplyCarNumView;
  private View llApplyStartTimeView;
  private View llApplyEndTimeView;
  private View llApplyUserView;
  private View llCarUserView;
  private View llCarDepartView;
  private View llStateView;
  private View llDispatcherView;
  private View btnSearchView;

  /**
   * Binds against the window's decor view, so each id may be found anywhere in the whole window.
   */
  @UiThread
  public VehicleQueryActivity_ViewBinding(VehicleQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception that quotes the given field name if the id is missing
   * or the view has the wrong type. target is final because the click listeners capture it.
   */
  @UiThread
  public VehicleQueryActivity_ViewBinding(final VehicleQueryActivity target, View source) {
    // The base binding runs first, and unbind calls super.unbind last, so the two classes bind and
    // unbind in mirrored order.
    super(target, source);

    this.target = target;

    // One scratch variable is reused for every clickable view: the view is found untyped, cast
    // into the activity field, stored for unbind and given a listener.
    View view;
    target.tvApplyCarNum = Utils.findRequiredViewAsType(source, R.id.tv_apply_car_num, "field 'tvApplyCarNum'", TextView.class);
    target.ivApplyCarNum = Utils.findRequiredViewAsType(source, R.id.iv_apply_car_num, "field 'ivApplyCarNum'", ImageView.class);
    // The raw view is looked up once so the same instance is cast into llApplyCarNum and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_apply_car_num, "field 'llApplyCarNum' and method 'onViewClicked'");
    target.llApplyCarNum = Utils.castView(view, R.id.ll_apply_car_num, "field 'llApplyCarNum'", LinearLayout.class);
    llApplyCarNumView = view;
    // DebouncingOnClickListener runs doClick only once for taps that land before its debounce
    // resets, so a quick double tap reaches onViewClicked one time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onViewClicked, shared by all nine listeners, can
        // tell them apart by id.
        target.onViewClicked(clicked);
      }
    });
    target.tvApplyStartTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_start_time, "field 'tvApplyStartTime'", TextView.class);
    target.ivApplyStartTime = Utils.findRequiredViewAsType(source, R.id.iv_apply_start_time, "field 'ivApplyStartTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_apply_start_time, "field 'llApplyStartTime' and method 'onViewClicked'");
    target.llApplyStartTime = Utils.castView(view, R.id.ll_apply_start_time, "field 'llApplyStartTime'", LinearLayout.class);
    llApplyStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvApplyEndTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_end_time, "field 'tvApplyEndTime'", TextView.class);
    target.ivApplyEndTime = Utils.findRequiredViewAsType(source, R.id.iv_apply_end_time, "field 'ivApplyEndTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_apply_end_time, "field 'llApplyEndTime' and method 'onViewClicked'");
    target.llApplyEndTime = Utils.castView(view, R.id.ll_apply_end_time, "field 'llApplyEndTime'", LinearLayout.class);
    llApplyEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvApplyUser = Utils.findRequiredViewAsType(source, R.id.tv_apply_user, "field 'tvApplyUser'", TextView.class);
    target.ivApplyUser = Utils.findRequiredViewAsType(source, R.id.iv_apply_user, "field 'ivApplyUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_apply_user, "field 'llApplyUser' and method 'onViewClicked'");
    target.llApplyUser = Utils.castView(view, R.id.ll_apply_user, "field 'llApplyUser'", LinearLayout.class);
    llApplyUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCarUser = Utils.findRequiredViewAsType(source, R.id.tv_car_user, "field 'tvCarUser'", TextView.class);
    target.ivCarUser = Utils.findRequiredViewAsType(source, R.id.iv_car_user, "field 'ivCarUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_user, "field 'llCarUser' and method 'onViewClicked'");
    target.llCarUser = Utils.castView(view, R.id.ll_car_user, "field 'llCarUser'", LinearLayout.class);
    llCarUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCarDepart = Utils.findRequiredViewAsType(source, R.id.tv_car_depart, "field 'tvCarDepart'", TextView.class);
    target.ivCarDepart = Utils.findRequiredViewAsType(source, R.id.iv_car_depart, "field 'ivCarDepart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_depart, "field 'llCarDepart' and method 'onViewClicked'");
    target.llCarDepart = Utils.castView(view, R.id.ll_car_depart, "field 'llCarDepart'", LinearLayout.class);
    llCarDepartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The driver, reason and tips rows hold EditText inputs and get no listener, so their layouts
    // only get a typed lookup.
    target.edtDriver = Utils.findRequiredViewAsType(source, R.id.edt_driver, "field 'edtDriver'", EditText.class);
    target.ivDriver = Utils.findRequiredViewAsType(source, R.id.iv_driver, "field 'ivDriver'", ImageView.class);
    target.llDriver = Utils.findRequiredViewAsType(source, R.id.ll_driver, "field 'llDriver'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_state, "field 'llState' and method 'onViewClicked'");
    target.llState = Utils.castView(view, R.id.ll_state, "field 'llState'", LinearLayout.class);
    llStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDispatcher = Utils.findRequiredViewAsType(source, R.id.tv_dispatcher, "field 'tvDispatcher'", TextView.class);
    target.ivDispatcher = Utils.findRequiredViewAsType(source, R.id.iv_dispatcher, "field 'ivDispatcher'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_dispatcher, "field 'llDispatcher' and method 'onViewClicked'");
    target.llDispatcher = Utils.castView(view, R.id.ll_dispatcher, "field 'llDispatcher'", LinearLayout.class);
    llDispatcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'edtReason'", EditText.class);
    target.ivReason = Utils.findRequiredViewAsType(source, R.id.iv_reason, "field 'ivReason'", ImageView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.edtTips = Utils.findRequiredViewAsType(source, R.id.edt_tips, "field 'edtTips'", EditText.class);
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    // The search button is bound the same way as the clickable rows and also routes to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    // The string arrays are read through the source view's context at bind time, so they follow
    // that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.vehicle_state_key = res.getStringArray(R.array.vehicle_state_key);
    target.vehicle_state_value = res.getStringArray(R.array.vehicle_state_value);
  }

  /**
   * Works once per binding. A second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VehicleQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else makes any later call fail at the check above.
    this.target = null;

    // After this, the activity's view fields are null, and any use of them in the activity throws
    // NullPointerException.
    target.tvApplyCarNum = null;
    target.ivApplyCarNum = null;
    target.llApplyCarNum = null;
    target.tvApplyStartTime = null;
    target.ivApplyStartTime = null;
    target.llApplyStartTime = null;
    target.tvApplyEndTime = null;
    target.ivApplyEndTime = null;
    target.llApplyEndTime = null;
    target.tvApplyUser = null;
    target.ivApplyUser = null;
    target.llApplyUser = null;
    target.tvCarUser = null;
    target.ivCarUser = null;
    target.llCarUser = null;
    target.tvCarDepart = null;
    target.ivCarDepart = null;
    target.llCarDepart = null;
    target.edtDriver = null;
    target.ivDriver = null;
    target.llDriver = null;
    target.tvState = null;
    target.ivState = null;
    target.llState = null;
    target.tvDispatcher = null;
    target.ivDispatcher = null;
    target.llDispatcher = null;
    target.edtReason = null;
    target.ivReason = null;
    target.llReason = null;
    target.edtTips = null;
    target.ivTips = null;
    target.llTips = null;
    target.btnSearch = null;

    // Listeners are removed through the stored views because the activity's fields were nulled
    // above. Removing them also drops each listener's captured reference to the activity.
    llApplyCarNumView.setOnClickListener(null);
    llApplyCarNumView = null;
    llApplyStartTimeView.setOnClickListener(null);
    llApplyStartTimeView = null;
    llApplyEndTimeView.setOnClickListener(null);
    llApplyEndTimeView = null;
    llApplyUserView.setOnClickListener(null);
    llApplyUserView = null;
    llCarUserView.setOnClickListener(null);
    llCarUserView = null;
    llCarDepartView.setOnClickListener(null);
    llCarDepartView = null;
    llStateView.setOnClickListener(null);
    llStateView = null;
    llDispatcherView.setOnClickListener(null);
    llDispatcherView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    // The base class unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}
