/*
 * A button that builds its rounded background in code: a StateListDrawable shows grey when
 * disabled, the dark primary color when pressed and the primary color otherwise. The constructor
 * also sets the text color to white.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.jalnelor.chatdemo.R;

/**
 * 圆角按钮，背景色随状态变化：正常、按下、不可用各一种颜色
 */
public class StateButton extends AppCompatButton {

    private static final int RADIUS_DP = 4;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the disabled entry must
        // come first and the empty catch-all last; in any other order, a disabled or pressed
        // button would show the wrong color.
        background.addState(new int[]{-android.R.attr.state_enabled}, roundRect(Color.parseColor("#CCCCCC")));
        background.addState(new int[]{android.R.attr.state_pressed},
                roundRect(ContextCompat.getColor(context, R.color.colorPrimaryDark)));
        background.addState(new int[]{}, roundRect(ContextCompat.getColor(context, R.color.colorPrimary)));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(RADIUS_DP * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
