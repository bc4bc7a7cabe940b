/*
 * One address-book person with five string fields and plain accessors; none is checked or given a
 * default, so any of them can be null.
 */
package com.jalnelor.chatdemo.bean;

/**
 * 通讯录中的人（ACache "addressbook"）
 */
public class UserBean {
    private String uid;
    private String name;
    private String avatar;
    private String pname;
    private String myStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getMyStatus() {
        return myStatus;
    }

    public void setMyStatus(String myStatus) {
        this.myStatus = myStatus;
    }
}
