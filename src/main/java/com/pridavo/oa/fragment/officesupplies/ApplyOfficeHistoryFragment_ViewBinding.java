/*
 * Connects the three view fields of ApplyOfficeHistoryFragment to views in the inflated layout and
 * clears them on unbind. The constructor finds each view by id in source, and Butter Knife fails
 * right away if a required view is missing or has the wrong type. unbind may run once: it clears
 * target first, so a second call throws.
 */
package com.pridavo.oa.fragment.officesupplies;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.R;

public class ApplyOfficeHistoryFragment_ViewBinding implements Unbinder {
    private ApplyOfficeHistoryFragment target;

    @UiThread
    public ApplyOfficeHistoryFragment_ViewBinding(ApplyOfficeHistoryFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyOfficeHistoryFragment target = this.target;
        // Guards against a second unbind, since target is cleared below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.tvNodata = null;
        target.rlNoData = null;
    }
}
