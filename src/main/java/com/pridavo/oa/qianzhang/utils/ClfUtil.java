package com.pridavo.oa.qianzhang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.pridavo.oa.utils.Cfg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers for the signing screens: their settings (kept in the app's settings through Cfg),
 * screen size, colours and copying the bundled files out of the assets.
 */
public class ClfUtil {

    public static String getSPString(Context context, String key, String defValue) {
        return Cfg.loadStr(key, defValue);
    }

    public static int getSPInt(Context context, String key, int defValue) {
        return Cfg.loadInt(key, defValue);
    }

    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenSize(Activity activity) {
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize;
    }

    /**
     * The colour given as "#rrggbb" with the alpha (0 to 255) put in front.
     */
    public static int getTransparentColor(String color, int alpha) {
        int rgb = Color.parseColor(color);
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /**
     * 把输入流写到文件，写完关闭两端
     */
    public static void saveTo(InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
