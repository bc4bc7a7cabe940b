// Stand-in for the Huawei AppGallery Connect SDK (com.huawei.agconnect.config), not served by Maven Central: only the members this app calls.
package com.huawei.agconnect.config;

import android.content.Context;

/**
 * The app's AppGallery Connect settings. This build ships no such configuration, so every key
 * reads as null.
 */
public final class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
