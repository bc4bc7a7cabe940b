/*
 * Connects ApplyOfficeSuppliesActivity's back image, two tab TextViews and ViewPager to their
 * layout views by id. The constructor binds the base class's views first through super. unbind
 * clears these four fields and then lets the base class clear its own.
 */
package com.pridavo.oa.activity.officesupplies;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class ApplyOfficeSuppliesActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ApplyOfficeSuppliesActivity target;

    @UiThread
    public ApplyOfficeSuppliesActivity_ViewBinding(ApplyOfficeSuppliesActivity target) {
        // No source view is given, so views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyOfficeSuppliesActivity_ViewBinding(ApplyOfficeSuppliesActivity target,
                                                   View source) {
        super(target, source);
        this.target = target;

        // If an id is missing from the layout or the view has another type, the lookup throws and
        // names the field in the message.
        target.imageTitleBack = Utils.findRequiredViewAsType(source, R.id.imageTitleBack, "field 'imageTitleBack'", ImageView.class);
        target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
        target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
        target.vpApplyOffice = Utils.findRequiredViewAsType(source, R.id.vpApplyOffice, "field 'vpApplyOffice'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ApplyOfficeSuppliesActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageTitleBack = null;
        target.tv_apply = null;
        target.tv_history = null;
        target.vpApplyOffice = null;

        super.unbind();
    }
}
