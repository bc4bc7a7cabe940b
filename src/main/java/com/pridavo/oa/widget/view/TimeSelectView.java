/*
 * Builds a year-and-month chooser from two side-by-side NumberPickers that the constructor sets up
 * once from the current calendar, and getTime reads both pickers at call time and joins their
 * values into one digit string.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月选择：左边选年(近十年)，右边选月，默认当前年月；getTime 返回 yyyyMM。
 */
public class TimeSelectView extends LinearLayout {

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;

    public TimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        mYearPicker = new NumberPicker(context);
        // The range runs from ten years back to the current year, so a current year Y offers
        // eleven values, Y-10 through Y.
        mYearPicker.setMinValue(year - 10);
        mYearPicker.setMaxValue(year);
        mYearPicker.setValue(year);
        // With wrapping off, the year wheel stops at its ends instead of jumping from the oldest
        // year back to the newest.
        mYearPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheels can only be scrolled.
        mYearPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        mMonthPicker = new NumberPicker(context);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        mMonthPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mYearPicker, params);
        addView(mMonthPicker, new LayoutParams(params));
    }

    /**
     * 选中的年月，格式 yyyyMM，如 201905
     */
    public String getTime() {
        // The month is zero-padded, so March gives "03" and a four-digit year always yields six
        // characters.
        return String.format("%04d%02d", mYearPicker.getValue(), mMonthPicker.getValue());
    }
}
