/*
 * A Glide transformation that masks an image with a drawable resource. The output size and the
 * drawing scale come from the same factor, so the scaled source exactly fills the shape's bounds.
 * outWidth and outHeight are not used, and getId makes the cache key depend on the shape resource.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片裁成某个形状（如聊天气泡）：先画出形状 drawable，再用 SRC_IN 把图片画进形状里。
 * 图片较大时先等比缩到最长边 MAX_SIZE_DP，作为聊天列表里的缩略图。
 */
public class CustomShapeTransformation extends BitmapTransformation {

    private static final int MAX_SIZE_DP = 160;

    private Context mContext;
    private int mShapeRes;

    /**
     * @param shapeRes 形状 drawable 的资源 id
     */
    public CustomShapeTransformation(Context context, int shapeRes) {
        super(context);
        mContext = context;
        mShapeRes = shapeRes;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        float maxSize = MAX_SIZE_DP * mContext.getResources().getDisplayMetrics().density;
        // Capped at 1 so small images are never enlarged; at density 2 the limit is 320 px, so a
        // 1280x960 image gets scale 0.25 and a 320x240 result.
        float scale = Math.min(1f, maxSize / Math.max(width, height));
        // Clamped to at least 1 pixel, because a very thin image could otherwise round to a zero
        // size, which Bitmap creation rejects.
        width = Math.max(1, Math.round(width * scale));
        height = Math.max(1, Math.round(height * scale));

        // Takes a bitmap of this size from Glide's pool when one is free, and creates one
        // otherwise.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Drawable shape = ContextCompat.getDrawable(mContext, mShapeRes);
        shape.setBounds(0, 0, width, height);
        shape.draw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.save();
        // Scaling the canvas instead of the bitmap avoids an extra scaled copy; save and restore
        // keep the scale from affecting later drawing on this canvas.
        canvas.scale(scale, scale);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        canvas.restore();
        return result;
    }

    @Override
    public String getId() {
        // Each shape resource gives a different id, so Glide caches each masked version
        // separately.
        return "CustomShapeTransformation" + mShapeRes;
    }
}
