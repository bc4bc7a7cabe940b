/*
 * Serializable record of one outside check-in: address, time text, remark and an attachment list.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条外勤打卡记录。
 */
public class AttendOutBean implements Serializable {

    private String address;
    private String atime;
    private String remark;
    /**
     * Kept by reference and null until set; serializing the bean also needs the list object itself
     * to be serializable, as its Attachment items are.
     */
    private List<Attachment> attachment;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
}
