/*
 * Draws a circular progress indicator: a background ring or disc in one colour, then a progress
 * arc in a second colour whose sweep is proportional to roundProgress over roundMax. Colours,
 * stroke width, maximum and style are read from the RoundProgressBar styled attributes at
 * construction and can be changed later through setters. setRoundProgress clamps its value and
 * requests a redraw, while the other setters only store their value, so their effect appears at
 * the next draw.
 */
package com.pridavo.oa.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pridavo.oa.R;

public class RoundLoadProgressView extends View{

    private int roundColor;                 // 圆环的颜色
    private int roundProgressColor;         // 圆环进度的颜色
    private float roundWidth;               // 圆环的宽度
    private int roundMax ;                  // 最大进度
    private int roundProgress;              // 当前进度
    private int style;                     // 进度的风格，实心或者空心
    /**
     * These values are compared against style in onDraw, and any other style value skips both
     * drawing branches.
     */
    public final int STROKE = 0;
    public final int FILL = 1;
    private Paint paint ;

    public RoundLoadProgressView(Context context ) {
        this(context, null);
    }

    public RoundLoadProgressView(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public RoundLoadProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // With the one- or two-argument constructor attrs may be null, in which case every
        // attribute falls back to the defaults given in initDefaultStyle.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        initDefaultStyle(mTypedArray);//初始化默认属性值
    }
    /**
     * @param mTypedArray
     * @return void
     * @Description: 初始化默认属性值
     */
    public void initDefaultStyle(TypedArray mTypedArray) {

        roundColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundColor, 0xFFD2D1D1);
        roundProgressColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressColor, 0x00000000);
        roundWidth = mTypedArray
                .getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        roundMax = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundMax, 100);
        style = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundStyle, 0x00000000);
        // The array must not be used after recycle, so each TypedArray can be passed to this
        // method only once.
        mTypedArray.recycle();// 回收
    }

    @Override
    @SuppressLint({ "ResourceAsColor", "DrawAllocation" })
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 获得中心和半径
        int width_circle = getWidth()/2;
        // Insetting by half the stroke width keeps the stroke inside the view: with width 200 and
        // roundWidth 10, the centre is at 100 and the radius is 95, so the stroke spans 90 to 100
        // from the centre.
        int radius = (int) (width_circle- roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿

        // Both coordinates use the view's width, so the circle is centred at (width/2, width/2)
        // regardless of height.
        RectF oval = new RectF(width_circle-radius,width_circle-radius, width_circle+radius, width_circle+radius);
        switch (style) {
            case STROKE: {
                // Angles run clockwise from three o'clock, so this 270-degree arc starting at 135
                // leaves a 90-degree gap at the bottom.
                canvas.drawArc(oval, 135, 270, false,paint);
                break;
            }
            case FILL: {
                canvas.drawArc(oval, 90, 360, true,paint);
                break;
            }
        }

        // --------------------------------------------------------------------------
        if (roundMax <= 0) {
            return;
        }
        // 设置进度的宽度
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor); // 设置进度的颜色

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer arithmetic truncates the sweep: progress 50 of max 100 gives 270*50/100
                // = 135 degrees, while progress 1 of max 300 gives 0.
                canvas.drawArc(oval, 135, 270 * roundProgress / roundMax, false,paint);
                break;
            }
            case FILL: {
                // Fill style with useCenter true draws a pie slice growing clockwise from six
                // o'clock.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(oval, 90, 360 * roundProgress / roundMax, true,paint);
                break;
            }
        }
    }
    /**
     * @return void
     * @Description: 设置进度的最大值
     */
    public synchronized void setRoundMax(int max) {

        if (max < 0) {
            throw new IllegalArgumentException("最大值不能小于0");
        }
        this.roundMax = max;

    }
    /**
     * @param progress
     * @return void
     * @Description: 设置进度
     */
    public synchronized void setRoundProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("this progess can't be 0");
        }
        // Clamping makes the next check always pass, and postInvalidate lets this be called from a
        // non-UI thread.
        if (progress > roundMax) {
            progress = roundMax;
        }
        if (progress <= roundMax) {
            this.roundProgress = progress;
            postInvalidate();
        }
    }
    /**
     * 设置圆环颜色
     * @param color
     */
    public void setRoundColor(int color){
        roundColor=color;
    }
    /**
     * 设置圆环进度颜色
     * @param color
     */
    public void setRoundProgressColor(int color){
        roundProgressColor=color;
    }

    /**
     * 设置圆环宽度
     * @param size
     */
    public void setRoundWidth(float size){
        roundWidth=size;
    }
    /**
     * 设置圆环进度风格
     * @param style
     */
    public void setStyle(int style){
        this.style=style;
    }
}
