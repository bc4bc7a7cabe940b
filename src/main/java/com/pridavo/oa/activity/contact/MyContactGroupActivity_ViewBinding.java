/*
 * Butter Knife binding for the group list screen: it looks up the search box in the given view
 * tree, stores it in the activity field, and clears that field again on unbind.
 */
package com.pridavo.oa.activity.contact;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MyContactGroupActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyContactGroupActivity target;

    @UiThread
    public MyContactGroupActivity_ViewBinding(MyContactGroupActivity target) {
        // With no explicit root, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyContactGroupActivity_ViewBinding(MyContactGroupActivity target, View source) {
        super(target, source);
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        MyContactGroupActivity target = this.target;
        // A second unbind call fails fast because the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;

        super.unbind();
    }
}
