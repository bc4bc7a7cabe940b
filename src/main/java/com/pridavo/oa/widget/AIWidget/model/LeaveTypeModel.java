/*
 * A leave-type option holds its name, fixed at construction, and a code string that setCode
 * rewrites in place as the selection moves.
 */
package com.pridavo.oa.widget.AIWidget.model;

/**
 * 请假类型的一项: its name and "1" when chosen, else "0".
 */
public class LeaveTypeModel {
    private String leaveType;
    private String code;

    public LeaveTypeModel(String leaveType, String code) {
        this.leaveType = leaveType;
        this.code = code;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
