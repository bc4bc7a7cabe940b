/*
 * Opens a TimePickerView for an Activity and writes the chosen date, formatted through DateUtils,
 * into a TextView. Each call hides the soft keyboard, builds a fresh picker that replaces pvTime,
 * shows it, and then registers a selection listener, so the text changes only when the user picks
 * a time. The full date-time overloads default to yyyy-MM-dd HH:mm:ss. The listener overloads
 * default to yyyy-MM-dd with a year-month-day picker, keep the result in selectedTime and also
 * pass it to an OnOKListener.
 */
package com.pridavo.oa.widget.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.widget.pickerview.view.TimePickerView;

import java.util.Date;

public class SelectTime {

    private Activity activity;
    private String selectedTime;

    private TimePickerView pvTime;

    public SelectTime(Activity activity) {
        this.activity = activity;
    }

    public void showTimerPicker(int status, final TextView view) {
        CloseKeyBoard();
        showTimerPicker(status, view, "yyyy-MM-dd HH:mm:ss");
    }

    public void showTimerPicker(int status, final TextView view, final String format) {
        pvTime = new TimePickerView(activity, TimePickerView.Type.ALL, view);
        CloseKeyBoard();
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtils.getFormatDate(date, format);
                view.setText(time);
            }
        });
    }

    /**
     * Same as the three-argument form, except that width is handed unchanged to the TimePickerView
     * constructor.
     */
    public void showTimerPicker(int status, final TextView view, final String format, String width) {
        pvTime = new TimePickerView(activity, TimePickerView.Type.ALL, view, width);
        CloseKeyBoard();
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtils.getFormatDate(date, format);
                view.setText(time);
            }
        });
    }

    public String showTimerPicker(final TextView view, final OnOKListener okListener) {
        CloseKeyBoard();
        return showTimerPicker(view, "yyyy-MM-dd", okListener);
    }

    public String showTimerPicker(final TextView view, final String format, final OnOKListener okListener) {
        pvTime = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY, view);
        CloseKeyBoard();
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Kept in the field so that the value a later call returns reflects this pick.
                selectedTime = DateUtils.getFormatDate(date, format);
                view.setText(selectedTime);
                // Called only after the TextView has been updated, so the listener sees the same
                // string that is shown on screen.
                okListener.getData(selectedTime);
            }
        });
        // The picker is still open at this point, so this returns the field as it stands: the text
        // from an earlier selection on this instance, or null. The new choice reaches the caller
        // only through okListener.
        return selectedTime;
    }

    /**
     * Unlike the two-argument overloads, the caller picks the picker's columns through type.
     */
    public String showTimerPicker(final TextView view, final String format,
                                  final TimePickerView.Type type, final OnOKListener okListener) {
        pvTime = new TimePickerView(activity, type, view);
        CloseKeyBoard();
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                selectedTime = DateUtils.getFormatDate(date, format);
                view.setText(selectedTime);
                okListener.getData(selectedTime);
            }
        });
        return selectedTime;
    }

    /**
     * Hides the keyboard only when the input method is active and some view has focus, because the
     * focused view supplies the window token that hideSoftInputFromWindow needs.
     */
    public void CloseKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Callback for the listener overloads; getData receives the formatted time string.
     */
    public interface OnOKListener {
        public void getData(String data);
    }
}
