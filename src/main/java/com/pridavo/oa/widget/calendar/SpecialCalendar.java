package com.pridavo.oa.widget.calendar;

import java.util.Calendar;

/**
 * Solar calendar facts for laying out a month.
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Days in month (1-based); 0 stands for December, so the month before January has 31.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch ((month + 11) % 12 + 1) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * The weekday of the month's first day, 0 for Sunday to 6 for Saturday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
