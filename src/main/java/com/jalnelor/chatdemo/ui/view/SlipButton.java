/*
 * A custom-drawn toggle: a rounded track colored by the current state, with a white round knob at
 * the left or right end. Clicks go through performClick, which flips NowChoose, redraws and
 * reports the new state. setCheck and setChange only store the value and redraw. onMeasure
 * supplies a default size, and onDraw derives every shape from the actual width and height.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并通知 OnChangedListener；setCheck / setChange 只改显示的状态，不通知
 */
public class SlipButton extends View {

    /**
     * Default size in dp, converted to pixels in onMeasure; the parent's measure specs can
     * override it through resolveSize.
     */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    /** 当前是否为开 */
    public boolean NowChoose = false;

    private OnChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a touch release would not lead to performClick, so tapping would not
        // toggle.
        setClickable(true);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    public void setCheck(boolean isChecked) {
        NowChoose = isChecked;
        invalidate();
    }

    /**
     * 同 setCheck
     */
    public void setChange(boolean isChecked) {
        setCheck(isChecked);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so OnChanged receives the new value; the super
        // call then also fires any ordinary OnClickListener.
        NowChoose = !NowChoose;
        invalidate();
        if (mListener != null) {
            mListener.OnChanged(NowChoose);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the parent imposes an exact size or a smaller
        // maximum; at density 2 the default is 100x56 px.
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = height / 2f;
        mPaint.setAlpha(255);
        mPaint.setColor(NowChoose ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        // Disabled switches draw the track at about half opacity; this comes after setColor
        // because setColor also replaces the alpha.
        if (!isEnabled()) {
            mPaint.setAlpha(120);
        }
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // Setting an opaque color here also resets alpha, so the knob is not dimmed when disabled.
        mPaint.setColor(Color.WHITE);
        // The knob is inset from the track by height/14; for a 56 px tall view the track radius is
        // 28 and the knob radius 24.
        float knobRadius = radius - height / 14f;
        // Centered one track radius in from the right end when on and from the left end when off.
        float cx = NowChoose ? width - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, mPaint);
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
