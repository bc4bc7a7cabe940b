/*
 * Connects the query activity's annotated fields to the views in its layout. The constructor looks
 * up each required id under the source view, assigns it to the matching target field, and gives
 * the eight clickable views a debouncing listener that forwards to onViewClicked. Those eight
 * views are kept so that unbind can detach their listeners after nulling the target's fields.
 * After unbind the binding holds no target, and a second call throws.
 */
package com.pridavo.oa.activity.officesupplies.query;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MyOfficeApprovalQueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Bound activity, held until unbind. A null value marks the binding as already cleared.
   */
  private MyOfficeApprovalQueryActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener later.
   */
  private View viewSqr;

  private View viewBgypk;

  private View viewBgypl;

  private View viewBgyp;

  private View viewZt;

  private View viewStartTime;

  private View viewEndTime;

  private View viewSearch;

  @UiThread
  public MyOfficeApprovalQueryActivity_ViewBinding(MyOfficeApprovalQueryActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOfficeApprovalQueryActivity_ViewBinding(final MyOfficeApprovalQueryActivity target,
      View source) {
    // The base binding sets up the parent class's fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_sqr, "field 'tvSqr' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target.tvSqr = Utils.castView(view, R.id.tv_sqr, "field 'tvSqr'", TextView.class);
    viewSqr = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap triggers one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The icon and row container are required as well, but they get no click listener.
    target.ivSqr = Utils.findRequiredViewAsType(source, R.id.iv_sqr, "field 'ivSqr'", ImageView.class);
    target.llSqr = Utils.findRequiredViewAsType(source, R.id.ll_sqr, "field 'llSqr'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bgypk, "field 'tvBgypk' and method 'onViewClicked'");
    target.tvBgypk = Utils.castView(view, R.id.tv_bgypk, "field 'tvBgypk'", TextView.class);
    viewBgypk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBgypk = Utils.findRequiredViewAsType(source, R.id.iv_bgypk, "field 'ivBgypk'", ImageView.class);
    target.llBgypk = Utils.findRequiredViewAsType(source, R.id.ll_bgypk, "field 'llBgypk'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bgypl, "field 'tvBgypl' and method 'onViewClicked'");
    target.tvBgypl = Utils.castView(view, R.id.tv_bgypl, "field 'tvBgypl'", TextView.class);
    viewBgypl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBgypl = Utils.findRequiredViewAsType(source, R.id.iv_bgypl, "field 'ivBgypl'", ImageView.class);
    target.llBgypl = Utils.findRequiredViewAsType(source, R.id.ll_bgypl, "field 'llBgypl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bgyp, "field 'tvBgyp' and method 'onViewClicked'");
    target.tvBgyp = Utils.castView(view, R.id.tv_bgyp, "field 'tvBgyp'", TextView.class);
    viewBgyp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBgyp = Utils.findRequiredViewAsType(source, R.id.iv_bgyp, "field 'ivBgyp'", ImageView.class);
    target.llBgyp = Utils.findRequiredViewAsType(source, R.id.ll_bgyp, "field 'llBgyp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zt, "field 'tvZt' and method 'onViewClicked'");
    target.tvZt = Utils.castView(view, R.id.tv_zt, "field 'tvZt'", TextView.class);
    viewZt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivZt = Utils.findRequiredViewAsType(source, R.id.iv_zt, "field 'ivZt'", ImageView.class);
    target.llZt = Utils.findRequiredViewAsType(source, R.id.ll_zt, "field 'llZt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewStartTime = view;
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
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivEndTime = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'ivEndTime'", ImageView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    // The search button is bound as a Button and forwards to the same onViewClicked dispatcher as
    // the text fields.
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyOfficeApprovalQueryActivity target = this.target;
    // A second unbind fails with IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call sees the cleared state.
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.tvSqr = null;
    target.ivSqr = null;
    target.llSqr = null;
    target.tvBgypk = null;
    target.ivBgypk = null;
    target.llBgypk = null;
    target.tvBgypl = null;
    target.ivBgypl = null;
    target.llBgypl = null;
    target.tvBgyp = null;
    target.ivBgyp = null;
    target.llBgyp = null;
    target.tvZt = null;
    target.ivZt = null;
    target.llZt = null;
    target.tvStartTime = null;
    target.ivStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.ivEndTime = null;
    target.llEndTime = null;
    target.btnSearch = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    viewSqr.setOnClickListener(null);
    viewSqr = null;
    viewBgypk.setOnClickListener(null);
    viewBgypk = null;
    viewBgypl.setOnClickListener(null);
    viewBgypl = null;
    viewBgyp.setOnClickListener(null);
    viewBgyp = null;
    viewZt.setOnClickListener(null);
    viewZt = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
