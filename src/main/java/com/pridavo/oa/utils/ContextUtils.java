/*
 * Static helpers for dp-to-pixel conversion, inflating layouts without a parent, and a device
 * identifier derived from ANDROID_ID and build fields.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.pridavo.oa.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ContextUtils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 加载布局，不挂到父布局上
     */
    public static View inflate(Context context, int layoutId) {
        // With a null root, the layout_* attributes of the layout's own root are not applied until
        // it is added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 设备标识：由ANDROID_ID和设备型号信息生成的UUID，同一台设备上不变
     */
    public static String getDeviceUUID() {
        String androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String device = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes gives a name-based (MD5) UUID, so identical inputs always produce the
        // same string. A changed ANDROID_ID changes the result, and a null ANDROID_ID is
        // concatenated as the text "null".
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
