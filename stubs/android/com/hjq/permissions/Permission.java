// Stand-in for the XXPermissions library (com.hjq.permissions), not served by Maven Central: only the members this app calls.
package com.hjq.permissions;

import android.Manifest;

/**
 * Permission names, the same strings as {@link Manifest.permission}.
 */
public final class Permission {

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private Permission() {
    }
}
