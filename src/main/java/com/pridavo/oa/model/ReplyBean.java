/*
 * Holds one reply as ten Strings, three of them ids named rid, cid and wid, behind plain
 * accessors; being Serializable, it can be written out whole, since every field is a String.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 同事圈评论下的一条回复;toName 为空的是评论本身。
 */
public class ReplyBean implements Serializable {

    private String rid;
    private String cid;
    /**
     * wid shares its name and String type with the field in SNSBean, but this bean keeps no
     * reference to any SNSBean object.
     */
    private String wid;
    private String uid;
    private String userName;
    private String userAvatar;
    private String nname;
    /**
     * null and an empty string are different values, so a check on toName for the unaddressed case
     * has to handle both.
     */
    private String toName;
    private String message;
    /**
     * time is text as received; nothing here parses or orders it.
     */
    private String time;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getNname() {
        return nname;
    }

    public void setNname(String nname) {
        this.nname = nname;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
