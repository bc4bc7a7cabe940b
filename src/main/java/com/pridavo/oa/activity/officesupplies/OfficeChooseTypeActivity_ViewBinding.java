/*
 * Connects OfficeChooseTypeActivity's tab strip and ViewPager fields to their layout views, and
 * clears them in unbind. The constructor binds the base class first through super. unbind nulls
 * these two fields, then calls the base unbind.
 */
package com.pridavo.oa.activity.officesupplies;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class OfficeChooseTypeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OfficeChooseTypeActivity target;

    @UiThread
    public OfficeChooseTypeActivity_ViewBinding(OfficeChooseTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfficeChooseTypeActivity_ViewBinding(OfficeChooseTypeActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the id is absent or the view is not an XTabLayout, with the field name in the
        // message.
        target.xtlOfficeChoose = Utils.findRequiredViewAsType(source, R.id.xtl_office_choose, "field 'xtlOfficeChoose'", XTabLayout.class);
        target.vpOfficeChoose = Utils.findRequiredViewAsType(source, R.id.vp_office_choose, "field 'vpOfficeChoose'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OfficeChooseTypeActivity target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xtlOfficeChoose = null;
        target.vpOfficeChoose = null;

        super.unbind();
    }
}
