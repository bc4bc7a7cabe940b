/*
 * Holds one attendance record as seven plain strings, with no parsing or checks; AttendBean groups
 * these records in its attendList, dutyWork and overTimeWork1 lists. A field that was never set
 * reads back as null, so callers must handle null before comparing or showing it.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 考勤记录
 */
public class AttendRecordBean implements Serializable {
    /**
     * Fixed id for Java serialization; it must stay the same for earlier serialized records to
     * deserialize.
     */
    private static final long serialVersionUID = 3525396373153283415L;
    private String atime;//时间
    private String num;//考勤状态
    private String swi;//状态图标
    private String commute;
    private String atimeState;//打卡状态
    private String address;//地址
    private String remark;//备注

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getNum() {
        return num;
    }

    public String getSwi() {
        return swi;
    }

    public String getCommute() {
        return commute;
    }

    public String getAtimeState() {
        return atimeState;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSwi(String swi) {
        this.swi = swi;
    }

    public void setCommute(String commute) {
        this.commute = commute;
    }

    public void setAtimeState(String atimeState) {
        this.atimeState = atimeState;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
