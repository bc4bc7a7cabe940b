/*
 * Shows and hides the soft keyboard for a view through the system InputMethodManager.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏
 */
public class KeyBoardUtils {

    public static void showKeyBoard(Context context, EditText editText) {
        // Focus comes first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * @param view 窗口里的任一 View（用它的 window token），为 null 时不做处理
     */
    public static void hideKeyBoard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of any view in the window is enough to close the keyboard for that
        // window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
