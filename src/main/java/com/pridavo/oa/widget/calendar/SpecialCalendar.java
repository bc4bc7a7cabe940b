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
     * The cell of the month's first day in CalendarView's grid: 1 for Monday to 6 for Saturday, and
     * 7 for Sunday, since the view starts such a month in its second row.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekday == 0 ? 7 : weekday;
    }
}
