/*
 * Holds one schedule entry as five strings with no checks.
 */
package com.pridavo.oa.model;

/**
 * 日程安排
 */
public class CalenderModel {
    /**
     * The explicit null initializers match Java's default, so a new entry reads null for every
     * field until set.
     */
    private String calData = null;//日期
    private String content = null;//内容
    private String calId = null;//id
    /**
     * etim and stim are independent strings; nothing here ensures the end comes after the start.
     */
    private String etim = null;//结束时间
    private String stim = null; //开始时间


    public String getCalData() {
        return calData;
    }

    public String getContent() {
        return content;
    }

    public String getCalId() {
        return calId;
    }

    public String getEtim() {
        return etim;
    }

    public String getStim() {
        return stim;
    }

    public void setCalData(String calData) {
        this.calData = calData;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCalId(String calId) {
        this.calId = calId;
    }

    public void setEtim(String etim) {
        this.etim = etim;
    }

    public void setStim(String stim) {
        this.stim = stim;
    }
}
