/*
 * A holder for one meeting row from a query, filled through setters. sid is an int id that reads 0
 * until set. status holds the code as text and statusName its readable label; they are set
 * separately, and nothing here keeps them in line. Times are strings, so startTime and endTime are
 * neither parsed nor checked for order.
 */
package com.pridavo.oa.model.meeting;

/**
 * 会议查询结果中的一个会议;status 为 1 到 5 的状态码。
 */
public class MeetingDTO {

    private int sid;
    private String meetName;
    private String meetRoomName;
    private String userName;
    private String startTime;
    private String endTime;
    /**
     * Because status is a string, the codes compare as text, such as "3" rather than 3. No range
     * check is made, so a value outside 1 to 5 is stored as given.
     */
    private String status;
    private String statusName;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public String getMeetRoomName() {
        return meetRoomName;
    }

    public void setMeetRoomName(String meetRoomName) {
        this.meetRoomName = meetRoomName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
