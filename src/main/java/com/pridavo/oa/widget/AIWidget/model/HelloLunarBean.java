package com.pridavo.oa.widget.AIWidget.model;

/**
 * A holiday and its date: a lunar date as "正月初一", or a solar one as month and day run
 * together, as "101" for 1 October.
 */
public class HelloLunarBean {
    private String time;
    private String holiday;

    public HelloLunarBean(String time, String holiday) {
        this.time = time;
        this.holiday = holiday;
    }

    public String getTime() {
        return time;
    }

    public String getHoliday() {
        return holiday;
    }
}
