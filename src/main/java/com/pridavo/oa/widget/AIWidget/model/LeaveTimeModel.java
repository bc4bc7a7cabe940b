/*
 * A leave-time option holds its shown text, which never changes after construction, and a code
 * string that setTimeCode rewrites in place as the choice moves.
 */
package com.pridavo.oa.widget.AIWidget.model;

/**
 * 请假时间的一项: its text and "1" when chosen, else "0".
 */
public class LeaveTimeModel {
    private String time;
    private String timeCode;

    public LeaveTimeModel(String time, String timeCode) {
        this.time = time;
        this.timeCode = timeCode;
    }

    public String getTime() {
        return time;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }
}
