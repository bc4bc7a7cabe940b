package com.pridavo.alertdialog;

/**
 * AlertView passes itself as object, with the button position, or AlertView.CANCELPOSITION for
 * the cancel button.
 */
public interface OnItemClickListener {

    void onItemClick(Object object, int position);
}
