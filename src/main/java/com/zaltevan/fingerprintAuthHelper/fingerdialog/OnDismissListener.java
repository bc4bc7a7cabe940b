/*
 * Callback that receives the object that was dismissed.
 */
package com.zaltevan.fingerprintAuthHelper.fingerdialog;

public interface OnDismissListener {

    void onDismiss(Object object);
}
