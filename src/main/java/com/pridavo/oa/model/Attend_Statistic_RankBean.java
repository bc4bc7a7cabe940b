/*
 * Serializable row of an attendance ranking with uid, sname, ava and atime kept as Strings.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 考勤排行中的一人。
 */
public class Attend_Statistic_RankBean implements Serializable {

    private String uid;
    private String sname;
    private String ava;
    /**
     * atime is text, so sorting rows by it compares characters, not times, unless the text is
     * parsed first.
     */
    private String atime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getAva() {
        return ava;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }
}
