/*
 * Binds NoticeActivity's search field to the view with id et_search and releases it on unbind,
 * leaving the remaining bindings to BaseActivity_ViewBinding.
 */
package com.pridavo.oa.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.ClearEditText;

/**
 * 消息通知
 */
public class NoticeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NoticeActivity target;
    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target) {
        // Without an explicit source view, lookups run against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }
    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
        super(target,source);
        this.target = target;
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'",ClearEditText.class);
    }
    @Override
    public void unbind() {
        NoticeActivity target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");this.target = null;
        target.et_search = null;
        super.unbind();
    }
}
