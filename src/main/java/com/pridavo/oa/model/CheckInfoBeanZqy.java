/*
 * Holder for one inspection record; all eleven fields are Strings that read null until set, and
 * nothing here parses or checks them.
 */
package com.pridavo.oa.model;

/**
 * 一条巡检记录;attachments1、attachments2 为附件列表的 JSON 文本。
 */
public class CheckInfoBeanZqy {

    private String checkId;
    /**
     * checkType is text, so comparisons on it use equals and must allow null.
     */
    private String checkType;
    private String checkInfo;
    /**
     * checkTime is text; ordering records by it compares characters unless the value is parsed to
     * a date first.
     */
    private String checkTime;
    private String mark;
    private String location;
    private String subCommunity;
    /**
     * A String like CheckGridBeanZqy's gridId, so matching a record to a grid is an equals test on
     * the two values.
     */
    private String gridId;
    private String userName;
    /**
     * Only the raw text is kept; each of the two fields has to be parsed on its own before its
     * attachments can be used.
     */
    private String attachments1;
    private String attachments2;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCheckInfo() {
        return checkInfo;
    }

    public void setCheckInfo(String checkInfo) {
        this.checkInfo = checkInfo;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSubCommunity() {
        return subCommunity;
    }

    public void setSubCommunity(String subCommunity) {
        this.subCommunity = subCommunity;
    }

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAttachments1() {
        return attachments1;
    }

    public void setAttachments1(String attachments1) {
        this.attachments1 = attachments1;
    }

    public String getAttachments2() {
        return attachments2;
    }

    public void setAttachments2(String attachments2) {
        this.attachments2 = attachments2;
    }
}
