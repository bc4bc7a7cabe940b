/*
 * Shows toasts through one shared Toast built from the application context; each call reuses it by
 * changing its text and duration, so a new message replaces the one on screen rather than queueing
 * behind it.
 */
package com.pridavo.oa.utils;

import android.app.Application;
import android.widget.Toast;

import com.pridavo.oa.MyApplication;

public class T {
    /**
     * Created on the first show call and kept afterwards, also after hideToast.
     */
    private static Toast toast;

    /**
     * 短时间显示Toast
     *
     * @param message 显示信息
     */
    public static void showShort(CharSequence message) {
        if (null == toast) {
            // The Application is used instead of an Activity, so the shared Toast holds no
            // reference to a screen.
            toast = Toast.makeText(getApp(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 短时间显示Toast
     *
     * @param message 显示信息
     */
    public static void showShort(int message) {
        // The int overloads take a string resource id, not a number to show.
        if (null == toast) {
            toast = Toast.makeText(getApp(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param message 显示信息
     */
    public static void showLong(CharSequence message) {
        if (null == toast) {
            toast = Toast.makeText(getApp(), message, Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLong(int message) {
        if (null == toast) {
            toast = Toast.makeText(getApp(), message, Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(CharSequence message, int duration) {
        // duration is passed straight to the Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        if (null == toast) {
            toast = Toast.makeText(getApp(), message, duration);
        } else {
            toast.setDuration(duration);
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(int message, int duration) {
        if (null == toast) {
            toast = Toast.makeText(getApp(), message, duration);
        } else {
            toast.setDuration(duration);
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 隐藏Toast
     */
    public static void hideToast() {
        if (null != toast) {
            // Cancels the current toast but keeps the instance, so the next show reuses it.
            toast.cancel();
        }
    }

    /**
     * 获取Application对象
     *
     * @return
     */
    public static Application getApp() {
        return MyApplication.getInstance();
    }
}
