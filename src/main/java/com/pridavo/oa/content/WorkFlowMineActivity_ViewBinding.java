/*
 * Binds the back image view of WorkFlowMineActivity to the layout and routes its clicks to the
 * activity's onViewClicked, and unbind undoes that binding. The superclass binding is set up first
 * and torn down last.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class WorkFlowMineActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WorkFlowMineActivity target;
    private View imageTitleBackView;

    @UiThread
    public WorkFlowMineActivity_ViewBinding(WorkFlowMineActivity target) {
        // With no root given, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkFlowMineActivity_ViewBinding(final WorkFlowMineActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'imageTitleBack' and method 'onViewClicked'");
        target.imageTitleBack = Utils.castView(view, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
        this.imageTitleBackView = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked is not run several
        // times for one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WorkFlowMineActivity target = this.target;
        // Unbind may run only once: the target is nulled right after this check, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageTitleBack = null;

        this.imageTitleBackView.setOnClickListener(null);
        this.imageTitleBackView = null;

        // The superclass is unbound only after this class's own field and listener are cleared,
        // the reverse of the constructor's order.
        super.unbind();
    }
}
