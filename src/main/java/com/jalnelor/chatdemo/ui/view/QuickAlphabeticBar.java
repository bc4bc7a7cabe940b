/*
 * Subclass with only the inflation constructor, forwarding context and attributes to its
 * superclass and adding nothing.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表右侧的字母索引条（同 com.pridavo.oa.widget.view.QuickAlphabeticBar）
 */
public class QuickAlphabeticBar extends com.pridavo.oa.widget.view.QuickAlphabeticBar {

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
