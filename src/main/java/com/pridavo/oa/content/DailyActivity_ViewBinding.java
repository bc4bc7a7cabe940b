/*
 * Binds DailyActivity's imageTitleBack view and sends its clicks to onViewClicked through a
 * DebouncingOnClickListener. unbind clears the field and the listener, and throws if called a
 * second time.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class DailyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DailyActivity target;

    private View view7f090321;

    @UiThread
    public DailyActivity_ViewBinding(DailyActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyActivity_ViewBinding(final DailyActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'imageTitleBack' and method 'onViewClicked'");
        target.imageTitleBack = Utils.castView(view, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
        // Kept so unbind can detach the click listener.
        view7f090321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DailyActivity target = this.target;
        // target is nulled by the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageTitleBack = null;

        view7f090321.setOnClickListener(null);
        view7f090321 = null;

        super.unbind();
    }
}
