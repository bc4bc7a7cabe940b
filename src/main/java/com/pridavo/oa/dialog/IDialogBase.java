/*
 * Contract a dialog meets: supply a layout resource, build its content view, and return it.
 */
package com.pridavo.oa.dialog;

import android.view.View;

import androidx.annotation.LayoutRes;

public interface IDialogBase {

    @LayoutRes
    int getContentLayout();

    /**
     * 创建 ContentView
     */
    View createView();

    /**
     * 返回 ContentView
     */
    View getView();
}
