/*
 * Stores max and progress and redraws on each setter. It paints a track with corner radius of half
 * the height, then a filled segment from the left in proportion to progress.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 投票结果的进度条：灰色圆角底条上按 progress/max 的比例画出彩色的一段，颜色可设。
 */
public class SaundProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;

    public SaundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.parseColor("#e5e5e5"));
        mProgressPaint.setColor(Color.parseColor("#4edbce"));
    }

    public void setMax(int max) {
        this.mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 8 dp, which an EXACTLY spec overrides and an AT_MOST spec caps; width
        // follows the spec.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        // Nothing is filled when max or progress is 0 or less, which also keeps the division safe.
        if (mMax > 0 && mProgress > 0) {
            // Example: progress 30 of max 120 fills a quarter of the width. Progress above max is
            // capped at the full width.
            float ratio = Math.min((float) mProgress / mMax, 1f);
            // The same rect is reused, cut off at the fill edge after the track has been drawn.
            mRect.right = getWidth() * ratio;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
