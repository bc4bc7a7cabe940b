/*
 * Draws an image cell and, once setMoreNum gives a positive count, paints a translucent dark
 * rectangle over the whole image and centres a white "+N" label on it. The paints are set up once
 * in the constructor and reused on every draw. setMoreNum invalidates, so the next onDraw uses the
 * new count, and zero or a negative count leaves the plain image.
 */
package com.pridavo.oa.widget.ninegridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One cell of a {@link NineGridView}. The last cell of a grid with more than nine images is
 * dimmed and shows how many more there are, as "+3".
 */
public class NineGridViewWrapper extends AppCompatImageView {

    /**
     * Black at alpha 0x88, laid over the image so the white text stays readable.
     */
    private final Paint maskPaint = new Paint();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int moreNum;

    public NineGridViewWrapper(Context context) {
        this(context, null);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x88000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 30sp converted to pixels with the display metrics, so the label scales with the user's
        // font size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                context.getResources().getDisplayMetrics()));
    }

    void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the mask and label land over it.
        super.onDraw(canvas);
        if (moreNum > 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // ascent is negative and descent positive, so subtracting their average from the half
            // height centres the glyphs vertically; e.g. height 200, ascent -28, descent 8 gives
            // baseline 100 + 10 = 110.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText("+" + moreNum, getWidth() / 2f, baseline, textPaint);
        }
    }
}
