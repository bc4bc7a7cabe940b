/*
 * Keeps a WebView that sits inside a scrolling parent in charge of a gesture while the page can
 * still move the way the finger goes, by switching the parent's interception on every touch event
 * and then passing the event on to WebView's own handling.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在可滚动父布局里的 WebView：网页自己还能往手指方向滚动(或被缩放后左右拖动)时拦下触摸自己处理，
 * 滚到头了再交还给父布局。
 */
public class TouchWebView extends WebView {

    private float mLastX;
    private float mLastY;

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Claiming the gesture on DOWN stops the parent from taking it before the first
                // MOVE can check which way the page can scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mLastX - event.getX();
                float dy = mLastY - event.getY();
                mLastX = event.getX();
                mLastY = event.getY();
                // dx and dy are positive when the finger moves left or up, so, for example, a move
                // of 20px up and 5px left gives dy 20 ≥ dx 5, and only canScrollVertically(1)
                // decides.
                boolean canScroll = Math.abs(dy) >= Math.abs(dx)
                        ? canScrollVertically(dy > 0 ? 1 : -1)
                        : canScrollHorizontally(dx > 0 ? 1 : -1);
                // With a second finger down the parent is kept out as well, so a pinch zoom is not
                // stolen.
                getParent().requestDisallowInterceptTouchEvent(canScroll || event.getPointerCount() > 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
