/*
 * Looks up the five views that MySalaryActivity declares with @BindView and assigns them to its
 * fields, then sets them back to null on unbind. The views are looked up under a given root view,
 * or under the activity's decor view when no root is given.
 */
package com.pridavo.oa.activity.salary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MySalaryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MySalaryActivity target;

    @UiThread
    public MySalaryActivity_ViewBinding(MySalaryActivity target) {
        // Uses the whole window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySalaryActivity_ViewBinding(MySalaryActivity target, View source) {
        super(target, source);
        this.target = target;

        // The ButterKnife helper throws if an id is missing or the view has the wrong type, so the
        // layout must contain all five ids.
        target.xtlSalary = Utils.findRequiredViewAsType(source, R.id.xtl_salary, "field 'xtlSalary'", XTabLayout.class);
        target.vpSalary = Utils.findRequiredViewAsType(source, R.id.vp_salary, "field 'vpSalary'", ViewPager.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_left_last = Utils.findRequiredViewAsType(source, R.id.iv_left_last, "field 'iv_left_last'", ImageView.class);
        target.iv_right_next = Utils.findRequiredViewAsType(source, R.id.iv_right_next, "field 'iv_right_next'", ImageView.class);
    }

    @Override
    public void unbind() {
        MySalaryActivity target = this.target;
        // A second unbind throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xtlSalary = null;
        target.vpSalary = null;
        target.tv_time = null;
        target.iv_left_last = null;
        target.iv_right_next = null;

        // The subclass fields are cleared first, then the base class clears its own fields.
        super.unbind();
    }
}
