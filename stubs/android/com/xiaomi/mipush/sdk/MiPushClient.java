// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served by Maven Central: only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Xiaomi push client. There is no MiPush service here, so nothing is registered to undo.
 */
public final class MiPushClient {

    private MiPushClient() {
    }

    public static void unregisterPush(Context context) {
    }
}
