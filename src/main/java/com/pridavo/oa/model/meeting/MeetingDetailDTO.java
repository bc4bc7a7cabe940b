/*
 * A holder for the full details of one meeting, filled through setters. Most fields are display
 * strings: people appear only by name and times as text. Nothing is parsed, and endTime is not
 * checked to come after startTime. Attachments arrive as a list of Attachment objects, not as the
 * JSON text that grid events use.
 */
package com.pridavo.oa.model.meeting;

import com.pridavo.oa.model.Attachment;

import java.util.List;

/**
 * 会议详情。
 */
public class MeetingDetailDTO {

    /**
     * meetName and subject are separate strings, and either may be set without the other.
     */
    private String meetName;
    private String subject;
    private String userName;
    /**
     * recorderName, like userName, holds a name only, with no user id to look the person up.
     */
    private String recorderName;
    private String startTime;
    private String endTime;
    private String meetRoomName;
    /**
     * attendeeName and attendeeOut each hold a single string. If several people are listed, the
     * separator is whatever the source used, and nothing here splits them.
     */
    private String attendeeName;
    private String attendeeOut;
    /**
     * equipmentNames is likewise one string rather than a list, so counting items means splitting
     * the text.
     */
    private String equipmentNames;
    private String meetDesc;
    /**
     * attachmentList is null until set, so check it before iterating. The setter keeps the given
     * list itself, not a copy, so later edits to that list appear here.
     */
    private List<Attachment> attachmentList;

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRecorderName() {
        return recorderName;
    }

    public void setRecorderName(String recorderName) {
        this.recorderName = recorderName;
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

    public String getMeetRoomName() {
        return meetRoomName;
    }

    public void setMeetRoomName(String meetRoomName) {
        this.meetRoomName = meetRoomName;
    }

    public String getAttendeeName() {
        return attendeeName;
    }

    public void setAttendeeName(String attendeeName) {
        this.attendeeName = attendeeName;
    }

    public String getAttendeeOut() {
        return attendeeOut;
    }

    public void setAttendeeOut(String attendeeOut) {
        this.attendeeOut = attendeeOut;
    }

    public String getEquipmentNames() {
        return equipmentNames;
    }

    public void setEquipmentNames(String equipmentNames) {
        this.equipmentNames = equipmentNames;
    }

    public String getMeetDesc() {
        return meetDesc;
    }

    public void setMeetDesc(String meetDesc) {
        this.meetDesc = meetDesc;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
