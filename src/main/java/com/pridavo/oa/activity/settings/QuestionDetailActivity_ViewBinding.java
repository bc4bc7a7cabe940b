/*
 * Looks up the WebView declared on QuestionDetailActivity, under a given root view or under the
 * activity's decor view. unbind sets the field back to null, and then the base class clears its
 * own bindings.
 */
package com.pridavo.oa.activity.settings;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class QuestionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private QuestionDetailActivity target;

    @UiThread
    public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the layout has no view with the webView id, or if that view is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        QuestionDetailActivity target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        super.unbind();
    }
}
