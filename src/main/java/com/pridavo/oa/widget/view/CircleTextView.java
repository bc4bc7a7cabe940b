/*
 * Draws a filled circle behind the text and measures itself square. The circle colour lives in its
 * own paint, which is red by default.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形背景的数字角标：setBackgroundColor 设置的是圆的颜色，宽高取两者中较大的一边，保证是圆。
 */
public class CircleTextView extends TextView {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.RED);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The real view background stays untouched; only the circle paint changes.
        mCirclePaint.setColor(color);
        invalidate();
    }

    /**
     * 显示未读数，超过 99 显示 99+
     */
    public void setNotifiText(Integer count) {
        // Example: 100 shows "99+", while 99 shows "99".
        setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger measured side wins, so text that is wider than tall still sits inside a full
        // circle.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn first and super.onDraw second, so the text lands on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mCirclePaint);
        super.onDraw(canvas);
    }
}
