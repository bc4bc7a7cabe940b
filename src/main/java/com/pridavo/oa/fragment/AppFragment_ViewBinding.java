/*
 * Butter Knife binding for AppFragment. The constructor finds textTitleName in the source view and
 * assigns it, throwing if it is missing or of the wrong type. unbind clears the field, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.pridavo.oa.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class AppFragment_ViewBinding implements Unbinder {
    private AppFragment target;

    @UiThread
    public AppFragment_ViewBinding(AppFragment target, View source) {
        this.target = target;

        target.textTitleName = Utils.findRequiredViewAsType(source, R.id.textTitleName, "field 'textTitleName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitleName = null;
    }
}
