/*
 * A serializable holder for one contact in a personal address book, filled field by field through
 * setters. groupId is the only int, and it reads as 0 when never set, so a contact whose group was
 * never set counts as ungrouped. The other nineteen fields are strings kept as given. No format
 * check is made on phone numbers, email, birthday or web address.
 */
package com.pridavo.oa.model.contact;

import java.io.Serializable;

/**
 * 个人通讯簿里的联系人;groupId 为 0 的不在任何分组。
 */
public class ContactGroupUserBean implements Serializable {

    private int groupId;
    /**
     * userId is text, so compare ids with equals.
     */
    private String userId;
    private String psnName;
    private String nickName;
    /**
     * sex is free text rather than a fixed set of values, so any string is accepted.
     */
    private String sex;
    /**
     * birthday is a string that is never parsed, so an invalid date passes through unchanged.
     */
    private String birthday;
    private String avatar;
    /**
     * deptName is a display name only; this class holds no department id.
     */
    private String deptName;
    /**
     * mobilNo and the phone and fax fields below are strings, so leading zeros, plus signs and
     * separators are kept.
     */
    private String mobilNo;
    private String email;
    private String telNoDept;
    private String telNoHome;
    private String faxNoDept;
    private String postNoDept;
    private String addDept;
    private String addHome;
    private String perWeb;
    /**
     * icqNo and oicqNo are two separate fields, each set independently and each null until set.
     */
    private String icqNo;
    private String oicqNo;
    /**
     * notes is free text with no length limit in this class.
     */
    private String notes;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPsnName() {
        return psnName;
    }

    public void setPsnName(String psnName) {
        this.psnName = psnName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMobilNo() {
        return mobilNo;
    }

    public void setMobilNo(String mobilNo) {
        this.mobilNo = mobilNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelNoDept() {
        return telNoDept;
    }

    public void setTelNoDept(String telNoDept) {
        this.telNoDept = telNoDept;
    }

    public String getTelNoHome() {
        return telNoHome;
    }

    public void setTelNoHome(String telNoHome) {
        this.telNoHome = telNoHome;
    }

    public String getFaxNoDept() {
        return faxNoDept;
    }

    public void setFaxNoDept(String faxNoDept) {
        this.faxNoDept = faxNoDept;
    }

    public String getPostNoDept() {
        return postNoDept;
    }

    public void setPostNoDept(String postNoDept) {
        this.postNoDept = postNoDept;
    }

    public String getAddDept() {
        return addDept;
    }

    public void setAddDept(String addDept) {
        this.addDept = addDept;
    }

    public String getAddHome() {
        return addHome;
    }

    public void setAddHome(String addHome) {
        this.addHome = addHome;
    }

    public String getPerWeb() {
        return perWeb;
    }

    public void setPerWeb(String perWeb) {
        this.perWeb = perWeb;
    }

    public String getIcqNo() {
        return icqNo;
    }

    public void setIcqNo(String icqNo) {
        this.icqNo = icqNo;
    }

    public String getOicqNo() {
        return oicqNo;
    }

    public void setOicqNo(String oicqNo) {
        this.oicqNo = oicqNo;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
