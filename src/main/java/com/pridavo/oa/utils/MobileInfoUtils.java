/*
 * Opens a manufacturer's auto-start management screen when the lowercased manufacturer name maps
 * to a known component that resolves on the device. Otherwise it opens this app's system details
 * page. Both intents carry FLAG_ACTIVITY_NEW_TASK, so any Context can start them, not just an
 * Activity.
 */
package com.pridavo.oa.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * 手机厂商相关的设置入口
 */
public class MobileInfoUtils {

    /**
     * 打开本机的"自启动管理"页面；厂商没有这个页面或页面打不开时，打开本应用的应用详情页
     */
    public static void jumpStartInterface(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Locale.ROOT keeps lowercasing independent of the device language, so "Xiaomi" or
        // "HUAWEI" match the switch keys.
        ComponentName componentName = getStartupComponent(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
        if (componentName != null) {
            intent.setComponent(componentName);
        }
        // resolveActivity returns null when no installed activity matches the component. The
        // fallback builds a fresh intent, because the one carrying the component is discarded.
        if (componentName == null || context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package: Uri selects this app's details page.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    private static ComponentName getStartupComponent(String manufacturer) {
        // Keys must be lowercase, and Huawei and Honor share one component. A manufacturer that is
        // not listed returns null and goes to the details page.
        switch (manufacturer) {
            case "xiaomi":
                return new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
            case "huawei":
            case "honor":
                return new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            case "oppo":
                return new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            case "vivo":
                return new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
            case "meizu":
                return new ComponentName("com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity");
            case "samsung":
                return new ComponentName("com.samsung.android.sm_cn",
                        "com.samsung.android.sm.ui.ram.AutoRunActivity");
            case "letv":
                return new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity");
            default:
                return null;
        }
    }
}
