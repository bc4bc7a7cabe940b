/*
 * Paints its background as a red pill and handles touches itself. On down it records the raw
 * screen point and stops parents from intercepting. Moves follow the finger through translation.
 * On release, the distance travelled decides whether the view hides, springs back, or forwards a
 * click to the nearest clickable ancestor.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 未读消息的红点：圆形红底白字，可以拖动；拖出一段距离后松手红点消失(忽略)，距离不够则弹回原位，
 * 只点一下则算作点击所在的标签。
 */
public class DragPointView extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mDownX;
    private float mDownY;

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽不小于高：一位数是圆，多位数是两头圆的胶囊
        setMeasuredDimension(Math.max(getMeasuredWidth(), getMeasuredHeight()), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because translating the view would shift view-local
                // coordinates under the finger.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Keeps a scrolling or paging parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - mDownX);
                setTranslationY(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                double distance = Math.hypot(getTranslationX(), getTranslationY());
                // Example: with height 20, a drag of more than 60 px hides the view. Cancel never
                // hides it. Translation is reset so the view is back in place if it is shown
                // again.
                if (event.getAction() == MotionEvent.ACTION_UP && distance > getHeight() * 3) {
                    setVisibility(GONE);
                    setTranslationX(0);
                    setTranslationY(0);
                } else {
                    // A move below touch slop counts as a tap. A move between slop and the hide
                    // distance only springs back over 200 ms.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && distance < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        // 没有拖动只是点了一下：交给外面可点击的父控件(所在的标签)
                        performParentClick();
                    }
                    animate().translationX(0).translationY(0).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void performParentClick() {
        // Walks up to the first clickable View and clicks it. The walk stops when a parent is not
        // a View, such as the view root.
        for (Object parent = getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (((View) parent).isClickable()) {
                ((View) parent).performClick();
                return;
            }
        }
    }
}
