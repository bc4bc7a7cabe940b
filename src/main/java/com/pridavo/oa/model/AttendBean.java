/*
 * Carries one user's check-in data: an id, a date string, three lists of AttendRecordBean records
 * (attendList, dutyWork, overTimeWork1) and one list of AttendOutBean for field work. Every
 * accessor stores or returns the list reference itself, so a caller that edits a list it got from
 * a getter changes this bean's contents too. Each list stays null until its setter is called.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户打卡内容
 */
public class AttendBean implements Serializable {
    /**
     * Fixed id for Java serialization; changing it makes earlier serialized copies fail to load
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -3564877277429398938L;
    private String aid;//用户ID
    private String time;//日期
    private List<AttendRecordBean> attendList;
    private List<AttendOutBean> legwork;//外勤
    private List<AttendRecordBean> dutyWork; //工作日
    private List<AttendRecordBean> overTimeWork1;

    public List<AttendRecordBean> getDutyWork() {
        return dutyWork;
    }

    public void setDutyWork(List<AttendRecordBean> dutyWork) {
        this.dutyWork = dutyWork;
    }

    public List<AttendRecordBean> getOverTimeWork1() {
        return overTimeWork1;
    }

    public void setOverTimeWork1(List<AttendRecordBean> overTimeWork1) {
        this.overTimeWork1 = overTimeWork1;
    }

    public String getAid() {
        return aid;
    }

    public String getTime() {
        return time;
    }

    public List<AttendRecordBean> getAttendList() {
        return attendList;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAttendList(List<AttendRecordBean> attendList) {
        this.attendList = attendList;
    }

    public List<AttendOutBean> getLegwork() {
        return legwork;
    }

    public void setLegwork(List<AttendOutBean> legwork) {
        this.legwork = legwork;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
