/*
 * Butter Knife binding for the contact detail screen. The constructor looks up each annotated view
 * in the given root, casts it to the field's type and stores it in the activity. For the three
 * phone rows it also keeps the view and attaches a click listener that forwards to the activity's
 * onClick. unbind reverses all of this: it nulls every field, detaches those three listeners and
 * then lets the base binding release its own views.
 */
package com.pridavo.oa.activity.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.CircleImageView;

public class MyContactGroupUserDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyContactGroupUserDetailActivity target;

    /**
     * These three views are kept because unbind must remove their click listeners; the other views
     * need only have their activity fields nulled.
     */
    private View viewMyPhone;
    private View viewWorkPhone;
    private View viewHomePhone;

    @UiThread
    public MyContactGroupUserDetailActivity_ViewBinding(MyContactGroupUserDetailActivity target) {
        // With no explicit root, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyContactGroupUserDetailActivity_ViewBinding(final MyContactGroupUserDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredViewAsType fails immediately when the id is missing from the layout or the
        // view has another type, so layout changes surface at bind time.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.dept = Utils.findRequiredViewAsType(source, R.id.dept, "field 'dept'", TextView.class);
        target.sexImag = Utils.findRequiredViewAsType(source, R.id.sex_imag, "field 'sexImag'", ImageView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
        target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", RelativeLayout.class);
        // Clickable rows are found first as plain views so the same reference can be cast into the
        // field, kept, and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_my_phone, "field 'tvMyPhone' and method 'onClick'");
        target.tvMyPhone = Utils.castView(view, R.id.tv_my_phone, "field 'tvMyPhone'", TextView.class);
        viewMyPhone = view;
        // Butter Knife's debouncing listener filters rapid repeat taps, so a double tap opens only
        // one dialog; the tapped view is passed through so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_work_phone, "field 'tvWorkPhone' and method 'onClick'");
        target.tvWorkPhone = Utils.castView(view, R.id.tv_work_phone, "field 'tvWorkPhone'", TextView.class);
        viewWorkPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_phone, "field 'tvHomePhone' and method 'onClick'");
        target.tvHomePhone = Utils.castView(view, R.id.tv_home_phone, "field 'tvHomePhone'", TextView.class);
        viewHomePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvWorkFax = Utils.findRequiredViewAsType(source, R.id.tv_work_fax, "field 'tvWorkFax'", TextView.class);
        target.tvPersonalHomePage = Utils.findRequiredViewAsType(source, R.id.tv_personal_home_page, "field 'tvPersonalHomePage'", TextView.class);
        target.tvMsn = Utils.findRequiredViewAsType(source, R.id.tv_msn, "field 'tvMsn'", TextView.class);
        target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvWorkAddress = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'tvWorkAddress'", TextView.class);
        target.tvHomeAddress = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'tvHomeAddress'", TextView.class);
        target.tvZipCode = Utils.findRequiredViewAsType(source, R.id.tv_zip_code, "field 'tvZipCode'", TextView.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    }

    @Override
    public void unbind() {
        MyContactGroupUserDetailActivity target = this.target;
        // A second unbind call fails fast because the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.name = null;
        target.dept = null;
        target.sexImag = null;
        target.layout = null;
        target.arrowRight = null;
        target.iconLayout = null;
        target.tvMyPhone = null;
        target.tvEmail = null;
        target.tvCompany = null;
        target.tvWorkPhone = null;
        target.tvHomePhone = null;
        target.tvWorkFax = null;
        target.tvPersonalHomePage = null;
        target.tvMsn = null;
        target.tvQq = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.tvNickname = null;
        target.tvWorkAddress = null;
        target.tvHomeAddress = null;
        target.tvZipCode = null;
        target.tvNotes = null;

        // Listeners are detached so the views no longer hold the inner classes that reference the
        // activity.
        viewMyPhone.setOnClickListener(null);
        viewMyPhone = null;
        viewWorkPhone.setOnClickListener(null);
        viewWorkPhone = null;
        viewHomePhone.setOnClickListener(null);
        viewHomePhone = null;

        super.unbind();
    }
}
