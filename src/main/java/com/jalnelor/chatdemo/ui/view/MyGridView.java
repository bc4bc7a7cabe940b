/*
 * Adds no behavior: both constructors pass their arguments straight to the superclass, so
 * everything else comes from there.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、完整显示所有行的 GridView（同 com.pridavo.oa.widget.view.MyGridView）
 */
public class MyGridView extends com.pridavo.oa.widget.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
