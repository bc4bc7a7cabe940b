/*
 * Both touch hooks return false, so the pager never starts a swipe or consumes a touch. Its
 * children still get their touches, and setCurrentItem still changes pages.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 主界面的 ViewPager：页面只由底部的标签切换，不响应左右滑动。
 */
public class AppStoreViewpager extends ViewPager {

    public AppStoreViewpager(Context context) {
        super(context);
    }

    public AppStoreViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
