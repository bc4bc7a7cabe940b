// Stand-in for the Tencent Xinge push SDK (com.tencent.android.tpush), not served by Maven Central: only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Account binding for the push service. Binding answers with this device's token, which the
 * service derives from the device (its ANDROID_ID) and the app; the other calls do nothing.
 */
public final class XGPushManager {

    private XGPushManager() {
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(UUID.nameUUIDFromBytes((device + context.getPackageName()).getBytes()).toString().replace("-", ""), 0);
    }

    public static void delAccount(Context context, String account) {
    }

    public static void unregisterPush(Context context) {
    }
}
