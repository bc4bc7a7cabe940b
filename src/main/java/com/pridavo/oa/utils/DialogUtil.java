/*
 * Process-wide singleton that holds at most one progress dialog. Each show first dismisses and
 * forgets the previous dialog, and dismiss clears the reference.
 */
package com.pridavo.oa.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.pridavo.oa.R;

/**
 * 加载中进度框，全应用同一时间只显示一个：再次显示时先关掉上一个。
 */
public class DialogUtil {
    private static DialogUtil instance;
    private ProgressDialog progressDialog;

    private DialogUtil() {
    }

    /**
     * Created lazily; synchronized so that concurrent first calls get one instance.
     */
    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * 显示"加载中"进度框
     */
    public void showProgressDialog(Context context) {
        showProgressDialog(context, context.getString(R.string.loading));
    }

    /**
     * 显示带提示文字的进度框，点击外部不关闭，返回键可关闭
     */
    public void showProgressDialog(Context context, String msg) {
        // Dismissing first closes a dialog that another screen left open before the new one
        // replaces the reference.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        // Only outside touches are blocked. Cancelability stays at its default, so the back key
        // still closes the dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 关闭进度框，没有显示时什么也不做
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        progressDialog = null;
    }
}
