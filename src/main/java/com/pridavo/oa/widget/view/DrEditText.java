/*
 * Plain EditText with only the XML constructor, so it is built by inflation and adds nothing.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 办公用品申请数量的输入框，清除由旁边的图标负责(BaseTextWatchFragment.initTextWatcher)。
 */
public class DrEditText extends EditText {

    public DrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
