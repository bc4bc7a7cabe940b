/*
 * Shows a two-button dialog that back press and outside touch cannot cancel, so the dialog closes
 * only through its buttons. Each button dismisses the dialog and then calls one AlertCallBack
 * method.
 */
package com.pridavo.oa.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确定/取消提示框
 */
public class AlertUtil {

    public static void tips(Context context, String msg, AlertCallBack callBack) {
        // Uses 提示 as the title.
        tips(context, "提示", msg, callBack);
    }

    /**
     * callBack must not be null, because either button calls it without a check.
     */
    public static void tips(Context context, String title, String msg, final AlertCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.ok();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.cancel();
                    }
                })
                .show();
    }

    public interface AlertCallBack {
        void ok();

        void cancel();
    }
}
