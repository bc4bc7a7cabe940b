/*
 * Ignores clicks that arrive less than 1000 ms after the last accepted one. lastClickTime is
 * static, so every instance shares one window and a tap on one button briefly blocks all others.
 */
package com.pridavo.oa.utils;

import android.view.View;

/**
 * 防止快速连续点击按钮
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
