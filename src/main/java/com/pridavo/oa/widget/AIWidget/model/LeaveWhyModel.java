/*
 * A leave-reason option holds its text, fixed at construction, and a code string that
 * setReasonCode rewrites in place, so a list can be reselected without being rebuilt.
 */
package com.pridavo.oa.widget.AIWidget.model;

/**
 * 请假原因的一项: its text and "1" when chosen, else "0".
 */
public class LeaveWhyModel {
    private String reason;
    private String reasonCode;

    public LeaveWhyModel(String reason, String reasonCode) {
        this.reason = reason;
        this.reasonCode = reasonCode;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
