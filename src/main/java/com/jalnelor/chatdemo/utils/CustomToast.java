/*
 * Keeps one shared Toast, so each new message cancels the one still showing instead of waiting in
 * line behind it.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个 Toast：新的提示替换还在显示的旧提示
 */
public class CustomToast {

    private static Toast mToast;

    public static void showToast(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the static Toast from holding an Activity.
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
