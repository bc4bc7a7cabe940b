/*
 * Wires SearchOfficeNameTypeFragment to its layout with Butter Knife and removes that wiring
 * again. The constructor finds each required view in source and casts it; a missing view or one of
 * the wrong type throws. It also routes the search button's clicks to onViewClicked. The button
 * view is kept so unbind can detach its listener.
 */
package com.pridavo.oa.fragment.officesupplies.choosetype;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class SearchOfficeNameTypeFragment_ViewBinding implements Unbinder {
  private SearchOfficeNameTypeFragment target;

  private View viewBtnSearch;

  @UiThread
  public SearchOfficeNameTypeFragment_ViewBinding(final SearchOfficeNameTypeFragment target,
      View source) {
    this.target = target;

    View view;
    target.edtBgyp = Utils.findRequiredViewAsType(source, R.id.edt_bgyp, "field 'edtBgyp'", EditText.class);
    target.ivDjType = Utils.findRequiredViewAsType(source, R.id.iv_bgyp, "field 'ivDjType'", ImageView.class);
    target.llBgyp = Utils.findRequiredViewAsType(source, R.id.ll_bgyp, "field 'llBgyp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    viewBtnSearch = view;
    // A DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // handled, so a quick double tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOfficeNameTypeFragment target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtBgyp = null;
    target.ivDjType = null;
    target.llBgyp = null;
    target.btnSearch = null;

    // Removing the listener means the button no longer refers to the fragment through this
    // binding.
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
