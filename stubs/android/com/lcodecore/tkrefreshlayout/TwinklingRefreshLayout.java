// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), not served by Maven Central: only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout around scrolling content. In pure scroll mode, pulling the content past its top
 * or bottom moves it with the finger (at half speed) and lets it spring back on release, with no
 * refresh or load-more.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int mTouchSlop;

    private boolean mPureScrollMode;

    private float mDownY;

    private float mLastY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPureScrollModeOn() {
        mPureScrollMode = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPureScrollMode || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = getChildAt(0);
                // Taken over only when the content itself cannot scroll further that way.
                if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
                    return true;
                }
                if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPureScrollMode || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(content.getTranslationY() + (ev.getY() - mLastY) / 2);
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationY(0).setDuration(200).start();
                break;
            default:
                break;
        }
        return true;
    }
}
