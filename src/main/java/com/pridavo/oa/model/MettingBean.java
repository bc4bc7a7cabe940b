/*
 * Holds one meeting as text: subject and name, room, user and manager names, start and end time,
 * status name, the current user's attend fields, and the summary with its upload flag, recorder
 * and attachment id. Each accessor reads or writes a single String field with no checks, so times
 * stay unparsed and any unset field reads back null. It is Serializable, so a whole meeting can be
 * handed on as one Java-serialized value.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing members changes it.
 */
public class MettingBean implements Serializable {

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String summary;
    /**
     * myAttend and myAttendStatus are separate strings; setting one leaves the other unchanged.
     */
    private String myAttendStatus;

    public String getMyAttendStatus() {
        return myAttendStatus;
    }

    public void setMyAttendStatus(String myAttendStatus) {
        this.myAttendStatus = myAttendStatus;
    }

    public String getMyAttend() {
        return myAttend;
    }

    public void setMyAttend(String myAttend) {
        this.myAttend = myAttend;
    }

    private String myAttend;
    private String meetRoomName;
    private String meetName;
    private String userName;
    private String uid;
    private String subject;
    /**
     * startTime and endTime are plain text, so nothing here ensures the end follows the start;
     * comparing them needs parsing by the caller.
     */
    private String startTime;
    private String statusName;
    private String managerName;

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRecorderId() {
        return recorderId;
    }

    public void setRecorderId(String recorderId) {
        this.recorderId = recorderId;
    }

    public String getIsuploadsummary() {
        return isuploadsummary;
    }

    public String getAttachmentId() {
        return attachmentId;
    }


    private String endTime;
    private String recorderId;
    /**
     * isuploadsummary, summary and attachmentId are independent; setting the flag neither fills
     * nor clears the other two.
     */
    private String isuploadsummary;

    public void setIsuploadsummary(String isuploadsummary) {
        this.isuploadsummary = isuploadsummary;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    private String attachmentId;


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    private String sid;

    public String getMeetRoomName() {
        return meetRoomName;
    }

    public String getMeetName() {
        return meetName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setMeetRoomName(String meetRoomName) {
        this.meetRoomName = meetRoomName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
