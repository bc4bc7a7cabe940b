/*
 * Serializable entry of attendance statistics whose four fields are Strings that read null until
 * set.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 考勤统计里的一类;num 为人数文字,baseSupplements 为该类人员列表的 JSON 文本。
 */
public class Attend_Statistic_DataBean implements Serializable {

    private String sname;
    /**
     * num is text, so counting or summing needs parsing first, and a null or non-numeric value
     * fails at that step.
     */
    private String num;
    private String state;
    /**
     * Only the text is stored; turning it into a list is left to the caller, and null here means
     * it was never set.
     */
    private String baseSupplements;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBaseSupplements() {
        return baseSupplements;
    }

    public void setBaseSupplements(String baseSupplements) {
        this.baseSupplements = baseSupplements;
    }
}
