// Stand-in for the Tencent Xinge push SDK (com.tencent.android.tpush), not served by Maven Central: only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Account binding for the push service. There is no push service here: binding reports a failure
 * and the other calls do nothing.
 */
public final class XGPushManager {

    /** Error code passed to onFail when push is not available. */
    private static final int ERROR_NOT_AVAILABLE = -1;

    private XGPushManager() {
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(account, ERROR_NOT_AVAILABLE, "push is not available in this build");
        }
    }

    public static void delAccount(Context context, String account) {
    }

    public static void unregisterPush(Context context) {
    }
}
