/*
 * Wires the choose-type fragment's ten view fields to the given layout and routes clicks on four
 * views into onViewClicked. Each of those four views is also kept in its own field so unbind can
 * remove its listener. Binding has to happen before the fragment reads its views. unbind clears
 * the target first, so a second call throws instead of clearing twice.
 */
package com.pridavo.oa.fragment.officesupplies.choosetype;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class ChooseOfficeTypeFragment_ViewBinding implements Unbinder {
  private ChooseOfficeTypeFragment target;

  /**
   * These fields are kept only for unbind, which detaches each listener and then nulls the field.
   */
  private View bgypStoreClickView;

  private View bgypTypeClickView;

  private View bgypClickView;

  private View searchClickView;

  @UiThread
  public ChooseOfficeTypeFragment_ViewBinding(final ChooseOfficeTypeFragment target, View source) {
    this.target = target;

    // One local is reused for the four clickable views, so each must be saved to its field before
    // the next lookup overwrites it.
    View view;
    target.tvBgypStore = Utils.findRequiredViewAsType(source, R.id.tv_bgyp_store, "field 'tvBgypStore'", TextView.class);
    target.ivBgypStore = Utils.findRequiredViewAsType(source, R.id.iv_bgyp_store, "field 'ivBgypStore'", ImageView.class);
    // findRequiredView and castView are separate steps: the untyped view gets the listener and is
    // saved, while the field gets the typed cast.
    view = Utils.findRequiredView(source, R.id.ll_bgyp_store, "field 'llBgypStore' and method 'onViewClicked'");
    target.llBgypStore = Utils.castView(view, R.id.ll_bgyp_store, "field 'llBgypStore'", LinearLayout.class);
    bgypStoreClickView = view;
    // DebouncingOnClickListener hands the click to doClick. All four views share onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvBgypType = Utils.findRequiredViewAsType(source, R.id.tv_bgyp_type, "field 'tvBgypType'", TextView.class);
    target.ivBgypType = Utils.findRequiredViewAsType(source, R.id.iv_bgyp_type, "field 'ivBgypType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bgyp_type, "field 'llBgypType' and method 'onViewClicked'");
    target.llBgypType = Utils.castView(view, R.id.ll_bgyp_type, "field 'llBgypType'", LinearLayout.class);
    bgypTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvBgyp = Utils.findRequiredViewAsType(source, R.id.tv_bgyp, "field 'tvBgyp'", TextView.class);
    target.ivBgyp = Utils.findRequiredViewAsType(source, R.id.iv_bgyp, "field 'ivBgyp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bgyp, "field 'llBgyp' and method 'onViewClicked'");
    target.llBgyp = Utils.castView(view, R.id.ll_bgyp, "field 'llBgyp'", LinearLayout.class);
    bgypClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The search button takes the same path, so the confirm logic lives in onViewClicked under
    // btn_search.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseOfficeTypeFragment target = this.target;
    // A cleared target means unbind already ran, so this call throws rather than repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the fragment holds no views from the old layout.
    target.tvBgypStore = null;
    target.ivBgypStore = null;
    target.llBgypStore = null;
    target.tvBgypType = null;
    target.ivBgypType = null;
    target.llBgypType = null;
    target.tvBgyp = null;
    target.ivBgyp = null;
    target.llBgyp = null;
    target.btnSearch = null;

    // The listeners capture the fragment, so they are removed before the saved views are dropped;
    // after that the views no longer reach the fragment through their click handlers.
    bgypStoreClickView.setOnClickListener(null);
    bgypStoreClickView = null;
    bgypTypeClickView.setOnClickListener(null);
    bgypTypeClickView = null;
    bgypClickView.setOnClickListener(null);
    bgypClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
