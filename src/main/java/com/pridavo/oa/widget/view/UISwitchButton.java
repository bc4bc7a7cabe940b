/*
 * Draws an on/off switch itself instead of using a background. onMeasure picks the size, onDraw
 * paints a pill and a round thumb from isChecked, and setChecked forces a redraw so that
 * CompoundButton's click toggle shows at once.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态；选中时绿色底、圆钮在右，未选中时灰色底、圆钮在左。
 */
public class UISwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Dropping the default background leaves only what onDraw paints.
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure spec limits the 50×30dp default size through resolveSize: an exact spec
        // replaces it, and an at-most spec caps it.
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height rounds the pill's ends fully and also places the thumb's centre.
        float radius = height / 2f;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(isChecked() ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The thumb sits 2dp inside the pill, centred one radius from the chosen end; at a height
        // of 60px with 2dp being 4px, the radius is 30 and the thumb radius 26.
        float thumbRadius = radius - dp(2);
        float cx = isChecked() ? getWidth() - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }

    private int dp(int value) {
        // The cast truncates, so a fractional pixel count such as 7.5 becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
