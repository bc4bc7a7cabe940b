/*
 * Callback receiving the source object and the position it reports.
 */
package com.zaltevan.fingerprintAuthHelper.fingerdialog;

public interface OnItemClickListener {

    void onItemClick(Object object,int position);
}
