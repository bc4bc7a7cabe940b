package com.pridavo.oa.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.SetCompanyCodeActivity;
import com.pridavo.oa.activity.SetMyAddressActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Tiles rotated text over an activity's content. Activities whose class name is in
 * hiddenWaterMarkMap get no watermark.
 */
public class WaterMarkUIUtil {
    private static WaterMarkUIUtil sInstance;
    private static Map<String,Class> hiddenWaterMarkMap = new HashMap<>(); //隐藏水印activity

    static {
        putClass(LoginActivity.class);
    }
    private static void putClass(Class c){
        hiddenWaterMarkMap.put(c.getName(),c);
    }
    private static void removeClass(Class c){
        hiddenWaterMarkMap.remove(c.getName());
    }

    private WaterMarkUIUtil() {}

    /**
     * Every call re-syncs the hidden set with the login flag. Before login the company-code,
     * address and logo screens are hidden as well. After login only LoginActivity stays hidden.
     */
    public static WaterMarkUIUtil getInstance(){
        if(sInstance==null){
            synchronized (WaterMarkUIUtil.class){
                sInstance=new WaterMarkUIUtil();
            }
        }
        if(Cfg.loadBool("login")){
            removeClass(SetCompanyCodeActivity.class);
            removeClass(SetMyAddressActivity.class);
            removeClass(LogoActivity.class);
        }else{
            putClass(SetCompanyCodeActivity.class);
            putClass(SetMyAddressActivity.class);
            putClass(LogoActivity.class);
        }
        return sInstance;
    }

    private String mText = "";
    private int mTextColor = 0xAEAEAEAE;
    private float mTextSize = 18f;
    private float mRotation = -25f;
    /**
     * Setters change the single shared instance, so settings carry over to every later show call.
     */
    public WaterMarkUIUtil setText(String text){
        mText = text;
        return sInstance;
    }

    public WaterMarkUIUtil setTextColor(int textColor){
        mTextColor = textColor;
        return sInstance;
    }

    public WaterMarkUIUtil setTextSize(float textSize){
        mTextSize = textSize;
        return sInstance;
    }

    public WaterMarkUIUtil setRotation(float rotation){
        mRotation = rotation;
        return sInstance;
    }


    public void show(Activity host){
        // Lookup is by exact class name, so a subclass of a hidden activity still gets a
        // watermark.
        Class c = hiddenWaterMarkMap.get(host.getClass().getName());
        if(c==null){
            show(host,mText);
        }
    }

    public void show(Activity host,String text){
        WatermarkDrawable waterMarkDrawable = new WatermarkDrawable();
        waterMarkDrawable.mText = text;
        waterMarkDrawable.mTextColor = mTextColor;
        waterMarkDrawable.mTextSize = mTextSize;
        waterMarkDrawable.mRotation = mRotation;
        ViewGroup decorView = (ViewGroup) host.findViewById(android.R.id.content);
        FrameLayout waterMarkFrameLayout = new FrameLayout(host);
        waterMarkFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        waterMarkFrameLayout.setBackground(waterMarkDrawable);
        // Each call adds another full-size overlay above the existing content. Calling it twice
        // stacks two layers.
        decorView.addView(waterMarkFrameLayout);
    }

    public static class WaterMarkParam {
        private int textSize = 30;
        private int textRotation = -30;
        private int textColor = 0x4EDBCE00;
        private String textContent;

        public WaterMarkParam(String textContent) {
            this.textContent = textContent;
        }

        public WaterMarkParam(String textContent, int textSize) {
            this.textContent = textContent;
            this.textSize = textSize;
        }

        public WaterMarkParam(String textContent, int textSize, int textColor) {
            this.textContent = textContent;
            this.textSize = textSize;
            this.textColor = textColor;
        }

        public String getTextContent() {
            return textContent;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getTextRotation() {
            return textRotation;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    private class WatermarkDrawable extends Drawable {
        private String mText;
        private float mRotation;
        private Paint mPaint = new Paint();
        private float mTextSize;
        private int mTextColor;
        @Override
        public void draw(@NonNull Canvas canvas) {
            int w = getBounds().right;
            int h = getBounds().bottom;
            // The diagonal covers the view at any rotation. For 1080x1920 it is 2202, so rows sit
            // about 220 px apart.
            int diagonal = (int)Math.sqrt(w*w+h*h);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setAntiAlias(true);
            float textLength = mPaint.measureText(mText);
            canvas.drawColor(Color.TRANSPARENT);
            // Rotation is about the top-left corner, so x starts at -w to fill the area rotated
            // into view.
            canvas.rotate(mRotation);
            float posX = -w;
            int posY = diagonal/10,row=0;
            // 按行铺满文字，奇数行错开一个文字宽度
            while(posY<=diagonal){
                int odd = row%2;
                // Odd rows shift by one text width. Texts in a row are one width apart because the
                // step is twice the width.
                posX=-w + odd*textLength;
                while(posX<w){
                    canvas.drawText(mText,posX,posY,mPaint);
                    posX+=textLength*2;
                }
                posY+=diagonal/10;
                row++;
            }
            canvas.save();
            canvas.restore();
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int i) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
