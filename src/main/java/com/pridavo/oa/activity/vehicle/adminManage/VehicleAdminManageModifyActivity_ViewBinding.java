/*
 * Looks up the modify screen's views under a root view, stores them in the activity's fields, and
 * sends clicks on eight text views to the activity's single onViewClicked(View) handler. The
 * constructor finds each view, assigns it, and for each clickable one keeps a reference and
 * attaches a debouncing listener. unbind() undoes this exactly once: it nulls the activity's
 * fields, detaches the listeners through the kept references, then runs the base binding's
 * cleanup. A second unbind() throws instead of repeating the work.
 */
package com.pridavo.oa.activity.vehicle.adminManage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class VehicleAdminManageModifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; it is set to null in unbind(), and that null is what marks the binding as
   * already cleared.
   */
  private VehicleAdminManageModifyActivity target;

  /**
   * Each of the eight View fields holds one clickable view that got a listener, so unbind() can
   * detach it later; nothing else reads these fields.
   */
  private View view7f0907ba;

  private View view7f090895;

  private View view7f0907eb;

  private View view7f0907b2;

  private View view7f09087a;

  private View view7f090806;

  private View view7f0907ee;

  private View view7f0907f8;

  @UiThread
  public VehicleAdminManageModifyActivity_ViewBinding(VehicleAdminManageModifyActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleAdminManageModifyActivity_ViewBinding(final VehicleAdminManageModifyActivity target,
      View source) {
    // The base binding is given the same root and runs before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent under source, and castView
    // throws if the view is not a TextView; the quoted description is only used in those error
    // messages.
    view = Utils.findRequiredView(source, R.id.tv_apply_car_num, "field 'tvApplyCarNum' and method 'onViewClicked'");
    target.tvApplyCarNum = Utils.castView(view, R.id.tv_apply_car_num, "field 'tvApplyCarNum'", TextView.class);
    view7f0907ba = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable posted after an
    // earlier click has run, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method, so the activity has to tell the views apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // The icon and row-container views are only stored in fields; they get no listener and so are
    // not kept for unbind.
    target.ivApplyCarNum = Utils.findRequiredViewAsType(source, R.id.iv_apply_car_num, "field 'ivApplyCarNum'", ImageView.class);
    target.llApplyCarNum = Utils.findRequiredViewAsType(source, R.id.ll_apply_car_num, "field 'llApplyCarNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_vu_user, "field 'tvVuUser' and method 'onViewClicked'");
    target.tvVuUser = Utils.castView(view, R.id.tv_vu_user, "field 'tvVuUser'", TextView.class);
    view7f090895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVuUser = Utils.findRequiredViewAsType(source, R.id.iv_vu_user, "field 'ivVuUser'", ImageView.class);
    target.llVuUser = Utils.findRequiredViewAsType(source, R.id.ll_vu_user, "field 'llVuUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_csfzr_user, "field 'tvCsfzrUser' and method 'onViewClicked'");
    target.tvCsfzrUser = Utils.castView(view, R.id.tv_csfzr_user, "field 'tvCsfzrUser'", TextView.class);
    view7f0907eb = view;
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
    view7f0907b2 = view;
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
    view7f09087a = view;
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
    view7f090806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivEndTime = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'ivEndTime'", ImageView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    // The edit-text rows (address, distance, reason, tips) are bound as plain fields with no click
    // handling.
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.edtDistance = Utils.findRequiredViewAsType(source, R.id.edt_distance, "field 'edtDistance'", EditText.class);
    target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'ivDistance'", ImageView.class);
    target.llDistance = Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'llDistance'", LinearLayout.class);
    // The approver and dispatcher text views follow the same bind, store and listen pattern as the
    // rows above.
    view = Utils.findRequiredView(source, R.id.tv_depart_approver, "field 'tvDepartApprover' and method 'onViewClicked'");
    target.tvDepartApprover = Utils.castView(view, R.id.tv_depart_approver, "field 'tvDepartApprover'", TextView.class);
    view7f0907ee = view;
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
    view7f0907f8 = view;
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
  }

  @Override
  public void unbind() {
    VehicleAdminManageModifyActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so even if a later step throws, the binding still counts as
    // cleared.
    this.target = null;

    // After these assignments the activity no longer references its views, and any later use of
    // these fields in the activity gets null.
    target.tvApplyCarNum = null;
    target.ivApplyCarNum = null;
    target.llApplyCarNum = null;
    target.tvVuUser = null;
    target.ivVuUser = null;
    target.llVuUser = null;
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

    // Removing each listener breaks the link from the view back to the listener, which captures
    // target.
    view7f0907ba.setOnClickListener(null);
    view7f0907ba = null;
    view7f090895.setOnClickListener(null);
    view7f090895 = null;
    view7f0907eb.setOnClickListener(null);
    view7f0907eb = null;
    view7f0907b2.setOnClickListener(null);
    view7f0907b2 = null;
    view7f09087a.setOnClickListener(null);
    view7f09087a = null;
    view7f090806.setOnClickListener(null);
    view7f090806 = null;
    view7f0907ee.setOnClickListener(null);
    view7f0907ee = null;
    view7f0907f8.setOnClickListener(null);
    view7f0907f8 = null;

    // The base cleanup runs last, after this class's own fields and listeners are released.
    super.unbind();
  }
}
