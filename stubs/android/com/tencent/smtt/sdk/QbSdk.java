// Stand-in for Tencent TBS (X5 browser core, com.tencent.smtt.sdk): the real SDK downloads its
// native core from Tencent's servers at run time, which can't be had here. No X5 core is ever
// available, so callers take their system-WebView / system-app paths.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        preInit(context, callback);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
