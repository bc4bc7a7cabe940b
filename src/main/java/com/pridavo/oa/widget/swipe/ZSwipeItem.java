package com.pridavo.oa.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A swipeable row. Its first child is the bottom view (the actions, e.g. a delete button), laid
 * against the right edge; its last child is the surface view, drawn over it. Dragging the surface
 * to the left reveals the bottom view; released past half its width, the row opens, otherwise it
 * closes. A tap that is no drag closes an open row, or else clicks the row in its list.
 */
public class ZSwipeItem extends FrameLayout {

    private final ViewDragHelper mDragHelper;

    private final int mTouchSlop;

    private boolean mSwipeEnabled = true;

    private boolean mOpen;

    private float mDownX;

    private float mDownY;

    private boolean mMoved;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mSwipeEnabled && child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int closed = getPaddingLeft();
                return Math.max(closed - getBottomWidth(), Math.min(closed, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int opened = getPaddingLeft() - releasedChild.getLeft();
                if (xvel < 0 || (xvel == 0 && opened > getBottomWidth() / 2)) {
                    open();
                } else {
                    close();
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                invalidate();
            }
        });
    }

    /**
     * Slides the surface left until the bottom view shows whole.
     */
    public void open() {
        mOpen = true;
        settleTo(getPaddingLeft() - getBottomWidth());
    }

    /**
     * Slides the surface back over the bottom view.
     */
    public void close() {
        mOpen = false;
        settleTo(getPaddingLeft());
    }

    /**
     * Closes without the slide, for a row that is about to show another item.
     */
    void closeNow() {
        mDragHelper.abort();
        mOpen = false;
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
        }
    }

    /**
     * A row that may not swipe closes and lets every touch pass to its list.
     */
    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
        if (!enabled && mOpen) {
            close();
        }
    }

    private void settleTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getBottomWidth() {
        View bottom = getBottomView();
        return bottom == null || bottom.getVisibility() == GONE ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int surfaceLeft = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = getWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        if (surface != null) {
            // A layout pass keeps the row where it is: mid-drag or settling where the finger or
            // the animation has it, otherwise open or closed.
            int target = mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                    ? (mOpen ? getPaddingLeft() - getBottomWidth() : getPaddingLeft()) : surfaceLeft;
            surface.offsetLeftAndRight(target - surface.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                // Takes the row at once only while it is still settling.
                return mDragHelper.shouldInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Only a drag more sideways than up or down is taken from the children; the
                // list keeps its vertical scroll.
                if (isHorizontalDrag(ev) && getSurfaceView() != null) {
                    mDragHelper.captureChildView(getSurfaceView(), ev.getPointerId(0));
                    requestParentDisallowIntercept();
                    return true;
                }
                return false;
            default:
                mDragHelper.shouldInterceptTouchEvent(ev);
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && (Math.abs(ev.getX() - mDownX) > mTouchSlop
                        || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
                    mMoved = true;
                }
                if (isHorizontalDrag(ev)) {
                    requestParentDisallowIntercept();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    if (mOpen) {
                        close();
                    } else {
                        performAdapterViewItemClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void requestParentDisallowIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * The row takes the touches to drag, so a plain tap is handed on as its list's item click.
     */
    private void performAdapterViewItemClick() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
