// Stand-in for the vst ScaleView widget (com.vst.scale.view), not served by Maven Central: only the members this app calls.
package com.vst.scale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A FrameLayout that zooms (pinch, 1x to 4x) and pans (one finger) its content while zoomable.
 * The content is drawn through the zoom, but touches reach the children unchanged: a child that
 * takes touches while zoomed maps them itself, as (x - rect.left) / scale, from the rect passed
 * to {@link OnMatrixChangedListener} and {@link #getScale()}. While not zoomable, every touch goes
 * to the children.
 */
public class ScaleView extends FrameLayout {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;

    private boolean mZoomable = true;

    private float mScale = 1f;

    private float mTranslateX;

    private float mTranslateY;

    private float mLastX;

    private float mLastY;

    private OnMatrixChangedListener mListener;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                // Zoom about the pinch centre.
                mTranslateX = detector.getFocusX() - (detector.getFocusX() - mTranslateX) * factor;
                mTranslateY = detector.getFocusY() - (detector.getFocusY() - mTranslateY) * factor;
                mScale = scale;
                matrixChanged();
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    /**
     * The screen orientation the caller works in. Accepted for the caller; zooming and panning
     * work the same in either.
     */
    public void setPortraitScreen(boolean portraitScreen) {
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mZoomable) {
            mLastX = ev.getX();
            mLastY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mZoomable) {
            return super.onTouchEvent(ev);
        }
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mTranslateX += ev.getX() - mLastX;
                    mTranslateY += ev.getY() - mLastY;
                    matrixChanged();
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                int stay = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(stay);
                mLastY = ev.getY(stay);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Keeps the zoomed content covering the view, redraws and tells the listener.
     */
    private void matrixChanged() {
        float width = getWidth() * mScale;
        float height = getHeight() * mScale;
        mTranslateX = Math.max(getWidth() - width, Math.min(0, mTranslateX));
        mTranslateY = Math.max(getHeight() - height, Math.min(0, mTranslateY));
        invalidate();
        if (mListener != null) {
            mListener.onMatrixChanged(new RectF(mTranslateX, mTranslateY, mTranslateX + width, mTranslateY + height));
        }
    }
}
