/*
 * Holds one attendee's sign-in record for a meeting: attendee id and name, avatar, address,
 * confirmation time and an attend flag, all as strings. Nothing is parsed or checked, so
 * confirmTime and attendFlag keep whatever text they were given and read back null until set.
 */
package com.pridavo.oa.model;

public class MeetingSignBean {

    private String avatar;
    /**
     * address and confirmTime are independent; each setter changes only its own field.
     */
    private String address;
    private String confirmTime;
    private String attendeeId;
    private String attendeeName;
    private String attendFlag;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public String getAttendeeName() {
        return attendeeName;
    }

    public String getAttendFlag() {
        return attendFlag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setAttendeeId(String attendeeId) {
        this.attendeeId = attendeeId;
    }

    public void setAttendeeName(String attendeeName) {
        this.attendeeName = attendeeName;
    }

    public void setAttendFlag(String attendFlag) {
        this.attendFlag = attendFlag;
    }
}
