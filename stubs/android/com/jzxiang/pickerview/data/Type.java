// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), not served by Maven Central: only the members this app calls.
package com.jzxiang.pickerview.data;

/**
 * Which wheels the picker shows.
 */
public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day. */
    YEAR_MONTH_DAY,
    /** Year and month. */
    YEAR_MONTH
}
