/*
 * The offscreen bitmap and its shader are kept between frames and rebuilt only when the view size
 * changes. Padding shrinks the circle, and the border eats into the image radius instead of
 * growing past it.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridavo.oa.R;

/**
 * 圆形头像：图片按 centerCrop 铺满后裁成圆形，可在外圈画边框(border_width、border_color)。
 * 每次绘制先把当前的 Drawable 画进一张与控件同大的位图，再用它作为圆的着色器，
 * 所以 Glide 的占位图、渐变动画等任何 Drawable 都能显示成圆形。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;
    /**
     * Offscreen copy of the normal ImageView drawing, the same size as the view. mBitmapPaint's
     * shader reads from it, so redrawing into it changes what the circle shows.
     */
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        int borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
        a.recycle();

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(borderColor);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Rebuilt only on the first draw or after a size change. The shader is bound to this
        // bitmap object, so both are replaced together.
        if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            mBitmapPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared first so that transparent parts of the drawable do not show the previous frame.
        mBitmap.eraseColor(Color.TRANSPARENT);
        // Drawn at view coordinates, so the shader's origin lines up with the view canvas and
        // needs no matrix.
        super.onDraw(mBitmapCanvas);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: a 100x80 view with no padding and a 4 px border gives radius 40. The image
        // circle is 36, and the stroke is centred at 38, so it spans 36 to 40.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
