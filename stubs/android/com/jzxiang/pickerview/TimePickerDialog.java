// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), not served by Maven Central: only the members this app calls.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog at the bottom of the screen with a title bar (cancel, title, confirm) and number
 * wheels for the date, and for the time with {@link Type#ALL}. The choice stays between the
 * minimum and maximum times; minutes go in steps of the minimum span. Confirm calls back with
 * the chosen time (seconds zeroed) and closes the dialog.
 */
public class TimePickerDialog extends DialogFragment {

    private String mCancelString;
    private String mSureString;
    private String mTitleString;
    private String mYearText = "";
    private String mMonthText = "";
    private String mDayText = "";
    private String mHourText = "";
    private String mMinuteText = "";
    private boolean mCyclic;
    private int mMinSpan = 1;
    private long mMinMillseconds;
    private long mMaxMillseconds;
    private long mCurrentMillseconds;
    private int mThemeColor;
    private Type mType = Type.ALL;
    private int mTextNormalColor = Color.GRAY;
    private int mTextSelectorColor = Color.BLACK;
    private int mTextSize = 12;
    private OnDateSetListener mCallBack;

    private final Calendar mCalendar = Calendar.getInstance();
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(mThemeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(mCancelString);
        TextView title = barText(mTitleString);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(mSureString);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCalendar.setTimeInMillis(mCurrentMillseconds);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        alignMinute(false);

        mYear = addWheel(wheels, mYearText, Calendar.YEAR);
        mMonth = addWheel(wheels, mMonthText, Calendar.MONTH);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        if (mType != Type.YEAR_MONTH) {
            mDay = addWheel(wheels, mDayText, Calendar.DAY_OF_MONTH);
        }
        if (mType == Type.ALL) {
            mHour = addWheel(wheels, mHourText, Calendar.HOUR_OF_DAY);
            mHour.setMinValue(0);
            mHour.setMaxValue(23);
            mMinute = addWheel(wheels, mMinuteText, Calendar.MINUTE);
            String[] minutes = new String[(59 / mMinSpan) + 1];
            for (int i = 0; i < minutes.length; i++) {
                minutes[i] = String.format(Locale.getDefault(), "%02d", i * mMinSpan);
            }
            mMinute.setMinValue(0);
            mMinute.setMaxValue(minutes.length - 1);
            mMinute.setDisplayedValues(minutes);
        }
        showChoice();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDateSet(TimePickerDialog.this, mCalendar.getTimeInMillis());
                }
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private TextView barText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private NumberPicker addWheel(LinearLayout wheels, String unit, final int field) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // In this stub the wheel numbers take the selector colour and text size only on Android 10
        // and later, because NumberPicker has no text colour or size setters before API 29; on
        // older devices those two settings change nothing. The library draws its own wheels and
        // applies both settings on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(mTextSelectorColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize,
                    getResources().getDisplayMetrics()));
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                choose(field, newVal);
            }
        });
        wheels.addView(picker);
        TextView label = new TextView(getContext());
        label.setText(unit);
        label.setTextColor(mTextNormalColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        label.setPadding(0, 0, dp(8), 0);
        wheels.addView(label);
        return picker;
    }

    /**
     * Applies one wheel's new value. A change of year or month keeps the day inside the new
     * month (31 March to February gives the month's last day).
     */
    private void choose(int field, int value) {
        switch (field) {
            case Calendar.YEAR:
            case Calendar.MONTH:
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                mCalendar.set(field, field == Calendar.MONTH ? value - 1 : value);
                mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                break;
            case Calendar.MINUTE:
                mCalendar.set(Calendar.MINUTE, value * mMinSpan);
                break;
            default:
                mCalendar.set(field, value);
                break;
        }
        showChoice();
    }

    /**
     * Brings the choice back between the minimum and maximum, then shows it on the wheels.
     */
    private void showChoice() {
        if (mCalendar.getTimeInMillis() < mMinMillseconds) {
            mCalendar.setTimeInMillis(mMinMillseconds);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            alignMinute(true);
        } else if (mCalendar.getTimeInMillis() > mMaxMillseconds) {
            mCalendar.setTimeInMillis(mMaxMillseconds);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            alignMinute(false);
        }
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(mMinMillseconds);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(mMaxMillseconds);
        mYear.setMinValue(min.get(Calendar.YEAR));
        mYear.setMaxValue(max.get(Calendar.YEAR));
        mYear.setValue(mCalendar.get(Calendar.YEAR));
        mMonth.setValue(mCalendar.get(Calendar.MONTH) + 1);
        if (mDay != null) {
            mDay.setMinValue(1);
            mDay.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDay.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (mHour != null) {
            mHour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
            mMinute.setValue(mCalendar.get(Calendar.MINUTE) / mMinSpan);
        }
        // Set after the ranges, as older NumberPickers reset wrapping when a range changes.
        for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
            if (picker != null) {
                picker.setWrapSelectorWheel(mCyclic);
            }
        }
    }

    /**
     * Puts the minute on a step of the minimum span, down or up (up past the hour's last step
     * goes to the next hour).
     */
    private void alignMinute(boolean up) {
        int minute = mCalendar.get(Calendar.MINUTE);
        int step = minute / mMinSpan;
        if (!up || minute % mMinSpan == 0) {
            mCalendar.set(Calendar.MINUTE, step * mMinSpan);
        } else if ((step + 1) * mMinSpan < 60) {
            mCalendar.set(Calendar.MINUTE, (step + 1) * mMinSpan);
        } else {
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public static class Builder {

        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setCancelStringId(String text) {
            mDialog.mCancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            mDialog.mSureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            mDialog.mTitleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            mDialog.mYearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mDialog.mMonthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            mDialog.mDayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            mDialog.mHourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mDialog.mMinuteText = text;
            return this;
        }

        /** Whether the wheels wrap around from their last value to their first. */
        public Builder setCyclic(boolean cyclic) {
            mDialog.mCyclic = cyclic;
            return this;
        }

        /** The minute step. */
        public Builder setMinSpan(int minSpan) {
            mDialog.mMinSpan = minSpan;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        /** The title bar's colour. */
        public Builder setThemeColor(int color) {
            mDialog.mThemeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        /** The colour of the unit labels beside the wheels. */
        public Builder setWheelItemTextNormalColor(int color) {
            mDialog.mTextNormalColor = color;
            return this;
        }

        /** The colour of the wheels' numbers (Android 10 and later). */
        public Builder setWheelItemTextSelectorColor(int color) {
            mDialog.mTextSelectorColor = color;
            return this;
        }

        /** Text size in sp. */
        public Builder setWheelItemTextSize(int size) {
            mDialog.mTextSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            mDialog.mCallBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
