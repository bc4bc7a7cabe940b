/*
 * An id-and-name pair for one meeting room used as a query filter. sid is an int, so an unset one
 * reads as 0.
 */
package com.pridavo.oa.model.meeting;

/**
 * 会议室(查询条件用)。
 */
public class MeetingStateDTO {

    private int sid;
    private String mrName;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getMrName() {
        return mrName;
    }

    public void setMrName(String mrName) {
        this.mrName = mrName;
    }
}
