/*
 * A serializable holder for one person's trace entry in a query result, filled one field at a time
 * through setters. All five fields are strings, so time is kept as text and is never parsed into a
 * date here.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 一人一天的轨迹(查询列表的一项)。
 */
public class TraceBean implements Serializable {

    private String uid;
    private String name;
    private String dname;
    private String avatar;
    /**
     * time is stored exactly as given and its format is not checked. Sorting by it gives plain
     * string order.
     */
    private String time;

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

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
