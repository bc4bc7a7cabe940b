/*
 * Item of an attendance settings list holding id, title, location and a selection flag.
 */
package com.pridavo.oa.model;

/**
 * 考勤设置列表中的一项;type 为 true 表示当前选中的设置。
 */
public class AttendSettingListBean {

    private String sid;
    private String title;
    private String location;
    /**
     * A boolean despite its name, read through isType and false until set.
     */
    private boolean type;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
