/*
 * After the children are drawn, draws 1 px dividers along each child's bounds. Their placement
 * comes from the child index, with the column count taken from getNumColumns.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带分割线的九宫格：格子之间画横竖细线(最右一列不画竖线，最后一行不画横线)，所有行都显示，不滚动。
 */
public class LineGridView extends MyGridView {

    private final Paint mLinePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.parseColor("#e5e5e5"));
        mLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // A minimum of one column keeps the division safe. Example: 7 children in 3 columns make 3
        // rows. Indexes 2 and 5 get no right line, but 6 still gets one; 6 gets no bottom line
        // because it sits in the last row.
        int columns = Math.max(getNumColumns(), 1);
        int rows = (childCount + columns - 1) / columns;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if ((i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), mLinePaint);
            }
            if (i / columns < rows - 1) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), mLinePaint);
            }
        }
    }
}
