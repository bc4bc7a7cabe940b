// Stand-in for the Tencent Xinge push SDK (com.tencent.android.tpush), not served by Maven Central: only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Vendor-channel settings for the push service. There is no push service here, so the settings
 * are accepted and not used.
 */
public final class XGPushConfig {

    private XGPushConfig() {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }
}
