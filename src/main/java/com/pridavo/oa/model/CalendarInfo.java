/*
 * Day marker whose three public int fields are set by the constructor with no range checks.
 */
package com.pridavo.oa.model;

/**
 * 日历上要标记的一天。
 */
public class CalendarInfo {

    public int year;
    public int month;
    public int day;

    public CalendarInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
