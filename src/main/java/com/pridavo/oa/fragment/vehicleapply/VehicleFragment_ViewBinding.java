/*
 * Connects a VehicleFragment to the views of its inflated layout and later disconnects them. The
 * constructor looks up each required view in source by id, checks its type and stores it on the
 * fragment. Nine of these views also get a debounced click listener that passes the tapped view to
 * target.onViewClicked, and this class keeps its own reference to each of those nine. unbind may
 * run only once: it nulls every fragment field the constructor set, removes the nine listeners and
 * drops its own references, and a second call throws.
 */
package com.pridavo.oa.fragment.vehicleapply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class VehicleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private VehicleFragment target;

  /**
   * The clickable views are held here, apart from the fragment's fields, so unbind can still
   * remove their listeners after it has nulled the fragment's copies.
   */
  private View tvApplyCarNumView;
  private View tvApplyUserView;
  private View tvCsfzrUserView;
  private View tvAccompanyingUserView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View tvDepartApproverView;
  private View tvDispatcherView;
  private View btnSearchView;

  /**
   * Must run on the UI thread once source has been inflated; if any listed id is absent from
   * source or belongs to a view of another type, Utils throws with the quoted field description,
   * so the layout must contain every one of these views.
   */
  @UiThread
  public VehicleFragment_ViewBinding(final VehicleFragment target, View source) {
    this.target = target;

    // view is reused for each clickable entry: findRequiredView fetches it once, castView checks
    // it against the field's type, and the same instance is stored in the matching *View field and
    // given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_apply_car_num, "field 'tvApplyCarNum' and method 'onViewClicked'");
    target.tvApplyCarNum = Utils.castView(view, R.id.tv_apply_car_num, "field 'tvApplyCarNum'", TextView.class);
    tvApplyCarNumView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
    // double tap calls onViewClicked once; each listener passes the tapped view, which is how the
    // single handler can tell the nine sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ImageView and LinearLayout of each entry are stored without a listener; in every row
    // here only the TextView gets one.
    target.ivApplyCarNum = Utils.findRequiredViewAsType(source, R.id.iv_apply_car_num, "field 'ivApplyCarNum'", ImageView.class);
    target.llApplyCarNum = Utils.findRequiredViewAsType(source, R.id.ll_apply_car_num, "field 'llApplyCarNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_apply_user, "field 'tvApplyUser' and method 'onViewClicked'");
    target.tvApplyUser = Utils.castView(view, R.id.tv_apply_user, "field 'tvApplyUser'", TextView.class);
    tvApplyUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivApplyUser = Utils.findRequiredViewAsType(source, R.id.iv_apply_user, "field 'ivApplyUser'", ImageView.class);
    target.llApplyUser = Utils.findRequiredViewAsType(source, R.id.ll_apply_user, "field 'llApplyUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_csfzr_user, "field 'tvCsfzrUser' and method 'onViewClicked'");
    target.tvCsfzrUser = Utils.castView(view, R.id.tv_csfzr_user, "field 'tvCsfzrUser'", TextView.class);
    tvCsfzrUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCsfzrUser = Utils.findRequiredViewAsType(source, R.id.iv_csfzr_user, "field 'ivCsfzrUser'", ImageView.class);
    target.llCsfzrUser = Utils.findRequiredViewAsType(source, R.id.ll_csfzr_user, "field 'llCsfzrUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_accompanying_user, "field 'tvAccompanyingUser' and method 'onViewClicked'");
    target.tvAccompanyingUser = Utils.castView(view, R.id.tv_accompanying_user, "field 'tvAccompanyingUser'", TextView.class);
    tvAccompanyingUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAccompanyingUser = Utils.findRequiredViewAsType(source, R.id.iv_accompanying_user, "field 'ivAccompanyingUser'", ImageView.class);
    target.llAccompanyingUser = Utils.findRequiredViewAsType(source, R.id.ll_accompanying_user, "field 'llAccompanyingUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivStartTime = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'ivStartTime'", ImageView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivEndTime = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'ivEndTime'", ImageView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    // Address, distance, reason and tips use EditText fields and get no listener here; only their
    // views are stored.
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.edtDistance = Utils.findRequiredViewAsType(source, R.id.edt_distance, "field 'edtDistance'", EditText.class);
    target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'ivDistance'", ImageView.class);
    target.llDistance = Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'llDistance'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_depart_approver, "field 'tvDepartApprover' and method 'onViewClicked'");
    target.tvDepartApprover = Utils.castView(view, R.id.tv_depart_approver, "field 'tvDepartApprover'", TextView.class);
    tvDepartApproverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDepartApprover = Utils.findRequiredViewAsType(source, R.id.iv_depart_approver, "field 'ivDepartApprover'", ImageView.class);
    target.llDepartApprover = Utils.findRequiredViewAsType(source, R.id.ll_depart_approver, "field 'llDepartApprover'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_dispatcher, "field 'tvDispatcher' and method 'onViewClicked'");
    target.tvDispatcher = Utils.castView(view, R.id.tv_dispatcher, "field 'tvDispatcher'", TextView.class);
    tvDispatcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDispatcher = Utils.findRequiredViewAsType(source, R.id.iv_dispatcher, "field 'ivDispatcher'", ImageView.class);
    target.llDispatcher = Utils.findRequiredViewAsType(source, R.id.ll_dispatcher, "field 'llDispatcher'", LinearLayout.class);
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'edtReason'", EditText.class);
    target.ivReason = Utils.findRequiredViewAsType(source, R.id.iv_reason, "field 'ivReason'", ImageView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.edtTips = Utils.findRequiredViewAsType(source, R.id.edt_tips, "field 'edtTips'", EditText.class);
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    // The button is the last clickable view and shares the same onViewClicked handler as the text
    // fields above.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Classes that override unbind must call this version. Copying target to a local and nulling the
   * field before anything else means a second call sees null and throws IllegalStateException
   * instead of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    VehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields leaves it with no references to these views once they are
    // discarded; the fields are null again until a new binding sets them.
    target.tvApplyCarNum = null;
    target.ivApplyCarNum = null;
    target.llApplyCarNum = null;
    target.tvApplyUser = null;
    target.ivApplyUser = null;
    target.llApplyUser = null;
    target.tvCsfzrUser = null;
    target.ivCsfzrUser = null;
    target.llCsfzrUser = null;
    target.tvAccompanyingUser = null;
    target.ivAccompanyingUser = null;
    target.llAccompanyingUser = null;
    target.tvStartTime = null;
    target.ivStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.ivEndTime = null;
    target.llEndTime = null;
    target.edtAddress = null;
    target.ivAddress = null;
    target.llAddress = null;
    target.edtDistance = null;
    target.ivDistance = null;
    target.llDistance = null;
    target.tvDepartApprover = null;
    target.ivDepartApprover = null;
    target.llDepartApprover = null;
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

    // Each listener captured the fragment through the final constructor parameter, so clearing it
    // cuts the link from the views back to the fragment. These fields cannot be null here, because
    // the constructor sets all nine before it returns.
    tvApplyCarNumView.setOnClickListener(null);
    tvApplyCarNumView = null;
    tvApplyUserView.setOnClickListener(null);
    tvApplyUserView = null;
    tvCsfzrUserView.setOnClickListener(null);
    tvCsfzrUserView = null;
    tvAccompanyingUserView.setOnClickListener(null);
    tvAccompanyingUserView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    tvDepartApproverView.setOnClickListener(null);
    tvDepartApproverView = null;
    tvDispatcherView.setOnClickListener(null);
    tvDispatcherView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
