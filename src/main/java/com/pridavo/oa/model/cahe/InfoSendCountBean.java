/*
 * A label-and-value pair for one statistics entry. value is a string, so a caller must parse it to
 * use it as a number, and the lable spelling carries through to its getter and setter.
 */
package com.pridavo.oa.model.cahe;

/**
 * 信息报送统计的一项。
 */
public class InfoSendCountBean {

    private String lable;
    private String value;

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
