/*
 * Shows a date or time picker dialog and passes the chosen time in milliseconds to a listener. A
 * fresh instance is set up with the with* methods and then shown by one of the build* methods,
 * which build the dialog from the current settings. The allowed range runs from now, or from 100
 * years ago when withOldTime is set, to 100 years ahead, with the current time preselected.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.pridavo.oa.R;

public class TimeUtilTool {

    /**
     * Returns a new instance on each call, so settings are not shared between pickers.
     */
    public static TimeUtilTool getDefault() {
        return new TimeUtilTool();
    }

    private OnDateSetListener listener;
    private Context context;
    private String mtitle;
    /**
     * 100 years of 365 days in milliseconds, 3,153,600,000,000; the 100L keeps the product in long
     * arithmetic.
     */
    long YEARS_RANGE =  100L * 365 * 24 * 60 * 60 * 1000;
    private boolean withOldTime = false;
    private int minSpan = 1;


    public TimeUtilTool build(Context ctx) {
        context = ctx;
        // ctx must be a FragmentActivity, because the dialog is shown through its support fragment
        // manager.
        getBuilder().build().show(((FragmentActivity) context).getSupportFragmentManager(), "all");
        return this;
    }

    public TimeUtilTool buildHm(Context ctx) {
        context = ctx;
        // setType(Type.ALL) overrides the YEAR_MONTH_DAY that getBuilder sets, so this picker also
        // shows hours and minutes.
        getBuilder().setHourText("时").setMinuteText("分").setType(Type.ALL).build().show(((FragmentActivity) context).getSupportFragmentManager(), "all");
        return this;
    }

    public TimeUtilTool buildYm(Context ctx) {
        context = ctx;
        getBuilder().setType(Type.YEAR_MONTH).build().show(((FragmentActivity) context).getSupportFragmentManager(), "all");
        return this;
    }

    private TimePickerDialog.Builder getBuilder() {
        // Title, minimum span and range are read here, so withTitle, withMinSpan and withOldTime
        // must be called before a build method; the listener is only read when a date is set.
        return new TimePickerDialog.Builder().setCancelStringId("取消").setSureStringId("确定").setTitleStringId(TextUtils.isEmpty(mtitle) ? "请选择" : mtitle)
                .setYearText("年").setMonthText("月").setDayText("日").setCyclic(false)
                .setMinSpan(minSpan).setMinMillseconds(withOldTime?System.currentTimeMillis() - YEARS_RANGE: System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + YEARS_RANGE).setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(context.getResources().getColor(R.color.colorPrimary))
                .setType(Type.YEAR_MONTH_DAY).setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.colorPrimary)).setWheelItemTextSize(12).setCallBack((timePickerView, millseconds) -> {
                    // With no listener a chosen date is dropped.
                    if (listener != null) {
                        listener.onDateSet(millseconds);
                    }
                });
    }

    public TimeUtilTool withTitle(String title) {
        this.mtitle = title;
        return this;
    }

    public TimeUtilTool withListener(OnDateSetListener onDateSetListener) {
        this.listener = onDateSetListener;
        return this;
    }

    public TimeUtilTool withOldTime(boolean isWithOldTime) {
        this.withOldTime = isWithOldTime;
        return this;
    }

    public TimeUtilTool withMinSpan(int minSpan) {
        this.minSpan = minSpan;
        return this;
    }

    public interface OnDateSetListener {
        void onDateSet(long millseconds);
    }
}
