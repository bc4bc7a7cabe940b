// Stand-in for the Huawei HMS push SDK (com.huawei.hms.aaid), not served by Maven Central: only the members this app calls.
package com.huawei.hms.aaid;

import android.content.Context;

/**
 * Push token handling. There is no HMS push service here, so there is no token to delete.
 */
public final class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public void deleteToken(String appId, String scope) {
    }
}
