// Stand-in for the XXPermissions library (com.hjq.permissions), not served by Maven Central: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of a permission request, delivered on the main thread. onGranted gets the granted
 * permissions (all is true when nothing was denied); onDenied gets the denied ones (never is true
 * when at least one of them was denied for good, so asking again shows nothing).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
