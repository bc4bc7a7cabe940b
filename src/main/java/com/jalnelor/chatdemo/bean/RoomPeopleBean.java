/*
 * Group room details: a name, three uid fields and a numeric status. The uid fields are single
 * strings, not lists. The accessors copy values in and out with no checks.
 */
package com.jalnelor.chatdemo.bean;

/**
 * /im/getSingleRoom 返回的群信息，roomStatus 为 -1 时群已解散
 */
public class RoomPeopleBean {
    private String rname;
    private String rset_uid;
    private String rmember_uid;
    private String rout_uid;
    /**
     * A primitive int, so a missing value reads as 0, which is not the same as the dissolved value
     * -1.
     */
    private int roomStatus;

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getRset_uid() {
        return rset_uid;
    }

    public void setRset_uid(String rset_uid) {
        this.rset_uid = rset_uid;
    }

    public String getRmember_uid() {
        return rmember_uid;
    }

    public void setRmember_uid(String rmember_uid) {
        this.rmember_uid = rmember_uid;
    }

    public String getRout_uid() {
        return rout_uid;
    }

    public void setRout_uid(String rout_uid) {
        this.rout_uid = rout_uid;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }
}
