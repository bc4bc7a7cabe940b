/*
 * Thin subclass that declares only the two-argument inflation constructor, forwarding both
 * arguments to its superclass unchanged.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组标题固定在顶部的列表（同 com.handmark.pulltorefresh.library.PinnedSectionListView）
 */
public class PinnedSectionListView extends com.handmark.pulltorefresh.library.PinnedSectionListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
