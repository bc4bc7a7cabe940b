/*
 * Base for the app's dialogs: each constructor drops the title bar, builds the content from the
 * subclass's layout, binds its annotated views, and sets the window to full width and content
 * height. Because createView runs inside the constructor, subclass constructors can use their
 * bound views right after super().
 */
package com.pridavo.oa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.pridavo.oa.MyApplication;
import com.pridavo.oa.utils.ContextUtils;

public abstract class BaseDialog extends Dialog implements IDialogBase {

    protected Context ctx;
    protected View mRootView;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.ctx = context;
        // This must come before setContentView, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This calls the subclass's getContentLayout before the subclass's field initializers run,
        // so bound view fields must have no initializers or they would overwrite the binding.
        mRootView = createView();
        setContentView(mRootView);
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
    }

    public BaseDialog(Context context) {
        super(context);
        this.ctx = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = createView();
        setContentView(mRootView);
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public View createView() {
        View view = ContextUtils.inflate(ctx, getContentLayout());
        ButterKnife.bind(this, view);
        return view;
    }

    public View getView() {
        return mRootView;
    }

    protected MyApplication getApp() {
        return MyApplication.getInstance();
    }
}
