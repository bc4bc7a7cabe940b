/*
 * Builds a dialog anchored at the bottom of the screen, with five number pickers for year, month,
 * day, hour and minute, and reports the picked values as a Date when submit is pressed. The
 * constructor seeds the pickers by parsing the TextView's text against three patterns, falling
 * back to the current time. It then sets each picker's range and value and hides hour and minute
 * for YEAR_MONTH_DAY. One change listener, shared by year and month, keeps the day picker's
 * maximum equal to that month's length. The listener must be set before submit is pressed; show
 * only displays the dialog already built.
 */
package com.pridavo.oa.widget.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pridavo.oa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date (and time) picker shown at the bottom of the screen. It starts at the date written in
 * the given TextView, or now, and hands the picked date to its listener on "确定".
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Tried longest first because parse accepts trailing text, so a shorter pattern tried earlier
     * would accept a full date-time and silently drop its time part.
     */
    private static final String[] TEXT_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private final Dialog dialog;

    private final NumberPicker year;

    private final NumberPicker month;

    private final NumberPicker day;

    private final NumberPicker hour;

    private final NumberPicker min;

    private OnTimeSelectListener listener;

    public TimePickerView(Activity activity, Type type, TextView textView) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_timepicker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height; the four-argument constructor overrides the width
        // afterwards.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        year = (NumberPicker) dialog.findViewById(R.id.timepicker_year);
        month = (NumberPicker) dialog.findViewById(R.id.timepicker_month);
        day = (NumberPicker) dialog.findViewById(R.id.timepicker_day);
        hour = (NumberPicker) dialog.findViewById(R.id.timepicker_hour);
        min = (NumberPicker) dialog.findViewById(R.id.timepicker_min);

        Calendar start = Calendar.getInstance();
        // Text that fits no pattern, including empty text, seeds the pickers with the current
        // moment.
        start.setTime(parse(textView.getText().toString()));
        setRange(year, 1900, 2100, start.get(Calendar.YEAR));
        setRange(month, 1, 12, start.get(Calendar.MONTH) + 1);
        // The day maximum comes from the seeded month, e.g. 30 for a 30-day month, before any
        // listener is attached.
        setRange(day, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        setRange(hour, 0, 23, start.get(Calendar.HOUR_OF_DAY));
        setRange(min, 0, 59, start.get(Calendar.MINUTE));
        if (type == Type.YEAR_MONTH_DAY) {
            hour.setVisibility(View.GONE);
            min.setVisibility(View.GONE);
        }
        // When the new maximum falls below the current day, NumberPicker.setMaxValue clamps the
        // day down, e.g. 31 becomes 30 on moving to a 30-day month.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar first = Calendar.getInstance();
                // clear drops the current time fields, so only the given year and month decide
                // getActualMaximum.
                first.clear();
                first.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        dialog.findViewById(R.id.timepicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.timepicker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; without a listener, a submit just closes it.
                dialog.dismiss();
                if (listener != null) {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    // Calendar months are zero-based, hence the minus one. Hidden hour and minute
                    // count as zero, so a YEAR_MONTH_DAY pick lands at midnight with seconds at
                    // zero.
                    picked.set(year.getValue(), month.getValue() - 1, day.getValue(),
                            hour.getVisibility() == View.VISIBLE ? hour.getValue() : 0,
                            min.getVisibility() == View.VISIBLE ? min.getValue() : 0, 0);
                    listener.onTimeSelect(picked.getTime());
                }
            }
        });
    }

    /**
     * As above, the picker's width given in pixels.
     */
    public TimePickerView(Activity activity, Type type, TextView textView, String width) {
        this(activity, type, textView);
        // width must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        dialog.getWindow().setLayout(Integer.parseInt(width), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The range is set before the value because setValue clamps to the current minimum and
     * maximum, and setting it first could clip it.
     */
    private static void setRange(NumberPicker picker, int minValue, int maxValue, int value) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
    }

    private static Date parse(String text) {
        for (String format : TEXT_FORMATS) {
            try {
                // A new SimpleDateFormat for each try, using the default locale and time zone.
                return new SimpleDateFormat(format).parse(text);
            } catch (ParseException e) {
                // not written in this format
            }
        }
        return new Date();
    }
}
