/*
 * A ViewPager that ignores all touch paging and turns one-argument page changes into jumps with no
 * animation.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能用手指滑动翻页的 ViewPager，只由代码切换页面（切换时没有滑动动画）
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent means the pager neither consumes nor
        // intercepts touches, so they reach the page's child views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form is forced to be instant; setCurrentItem(item, true) is not
        // overridden and still animates.
        super.setCurrentItem(item, false);
    }
}
