/*
 * Finds tv_admins and tv_clear in the given view, stores them in the activity's fields, and sends
 * clicks on both to its onViewClicked method. unbind undoes each step and allows only one call.
 */
package com.pridavo.oa.activity.meeting.adminSetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MeetingAdminSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MeetingAdminSettingActivity target;

    /**
     * Kept so that unbind can detach the listeners after the activity's fields are nulled.
     */
    private View tvAdminsView;
    private View tvClearView;

    @UiThread
    public MeetingAdminSettingActivity_ViewBinding(MeetingAdminSettingActivity target) {
        // Binds against the activity window's decor view, so any view in the content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeetingAdminSettingActivity_ViewBinding(final MeetingAdminSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this ID.
        view = Utils.findRequiredView(source, R.id.tv_admins, "field 'tvAdmins' and method 'onViewClicked'");
        target.tvAdmins = Utils.castView(view, R.id.tv_admins, "field 'tvAdmins'", TextView.class);
        tvAdminsView = view;
        // ButterKnife's debouncing listener drops a second click that arrives while the first is
        // still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        tvClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MeetingAdminSettingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAdmins = null;
        target.tvClear = null;

        tvAdminsView.setOnClickListener(null);
        tvAdminsView = null;
        tvClearView.setOnClickListener(null);
        tvClearView = null;

        // The base binding is released only after this class has cleared its own references.
        super.unbind();
    }
}
