/*
 * Connects the view fields of ApplyOfficeSuppliesFragment to the inflated layout, sends clicks on
 * four rows and on the submit button to its onViewClicked, and loads the two string arrays from
 * resources. Each clickable view is kept in a field here so that unbind can remove its listener.
 * unbind clears the fragment's fields, removes the listeners and may run only once; a second call
 * throws.
 */
package com.pridavo.oa.fragment.officesupplies;

import android.content.res.Resources;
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
import com.pridavo.oa.widget.view.DrEditText;

public class ApplyOfficeSuppliesFragment_ViewBinding implements Unbinder {
    private ApplyOfficeSuppliesFragment target;

    /**
     * These are kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View llDjTypeView;
    private View llBgypView;
    private View llReviewerView;
    private View llTipsView;
    private View btnSearchView;

    @UiThread
    public ApplyOfficeSuppliesFragment_ViewBinding(final ApplyOfficeSuppliesFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found, cast into the fragment's field, kept
        // here and given a listener.
        View view;
        target.tvDjType = Utils.findRequiredViewAsType(source, R.id.tv_dj_type, "field 'tvDjType'", TextView.class);
        target.ivDjType = Utils.findRequiredViewAsType(source, R.id.iv_dj_type, "field 'ivDjType'", ImageView.class);
        // The message names both the field and the click method, so an error about a missing view
        // says which binding needed it.
        view = Utils.findRequiredView(source, R.id.ll_dj_type, "field 'llDjType' and method 'onViewClicked'");
        target.llDjType = Utils.castView(view, R.id.ll_dj_type, "field 'llDjType'", LinearLayout.class);
        llDjTypeView = view;
        // The debouncing listener drops repeat clicks that come in quick succession, so one tap
        // does not open two screens or start two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The item row follows the same pattern; its click opens the item chooser.
        target.tvBgyp = Utils.findRequiredViewAsType(source, R.id.tv_bgyp, "field 'tvBgyp'", TextView.class);
        target.ivBgyp = Utils.findRequiredViewAsType(source, R.id.iv_bgyp, "field 'ivBgyp'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_bgyp, "field 'llBgyp' and method 'onViewClicked'");
        target.llBgyp = Utils.castView(view, R.id.ll_bgyp, "field 'llBgyp'", LinearLayout.class);
        llBgypView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtApplyNum = Utils.findRequiredViewAsType(source, R.id.edt_apply_num, "field 'edtApplyNum'", DrEditText.class);
        target.ivApplyNum = Utils.findRequiredViewAsType(source, R.id.iv_apply_num, "field 'ivApplyNum'", ImageView.class);
        // llApplyNum is bound with no listener because its id is not among the fragment's click
        // targets.
        target.llApplyNum = Utils.findRequiredViewAsType(source, R.id.ll_apply_num, "field 'llApplyNum'", LinearLayout.class);
        target.tvReviewer = Utils.findRequiredViewAsType(source, R.id.tv_reviewer, "field 'tvReviewer'", TextView.class);
        target.ivReviewer = Utils.findRequiredViewAsType(source, R.id.iv_reviewer, "field 'ivReviewer'", ImageView.class);
        // Clicking the approver row opens the single-person picker in onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_reviewer, "field 'llReviewer' and method 'onViewClicked'");
        target.llReviewer = Utils.castView(view, R.id.ll_reviewer, "field 'llReviewer'", LinearLayout.class);
        llReviewerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtTips = Utils.findRequiredViewAsType(source, R.id.edt_tips, "field 'edtTips'", TextView.class);
        target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
        // ll_tips is in the fragment's click list, so it gets the same debounced listener as the
        // other rows.
        view = Utils.findRequiredView(source, R.id.ll_tips, "field 'llTips' and method 'onViewClicked'");
        target.llTips = Utils.castView(view, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        llTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The submit button is wired the same way; its click runs checkParams and then the stock
        // check.
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The arrays come from the resources of the source view's context, so they follow that
        // context's configuration.
        Resources res = source.getContext().getResources();
        // These two arrays must line up by index, because showDjTypeList reads both at the same
        // position.
        target.dj_type_key = res.getStringArray(R.array.dj_type_key);
        target.dj_type_value = res.getStringArray(R.array.dj_type_value);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyOfficeSuppliesFragment target = this.target;
        // target is cleared just below, so calling unbind a second time fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields stops it from holding views after unbind.
        target.tvDjType = null;
        target.ivDjType = null;
        target.llDjType = null;
        target.tvBgyp = null;
        target.ivBgyp = null;
        target.llBgyp = null;
        target.edtApplyNum = null;
        target.ivApplyNum = null;
        target.llApplyNum = null;
        target.tvReviewer = null;
        target.ivReviewer = null;
        target.llReviewer = null;
        target.edtTips = null;
        target.ivTips = null;
        target.llTips = null;
        target.btnSearch = null;

        // Removing the listeners stops the views from holding references to the fragment through
        // the click callbacks.
        llDjTypeView.setOnClickListener(null);
        llDjTypeView = null;
        llBgypView.setOnClickListener(null);
        llBgypView = null;
        llReviewerView.setOnClickListener(null);
        llReviewerView = null;
        llTipsView.setOnClickListener(null);
        llTipsView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
