/*
 * A serializable bean with one field per column of an approval row: the id, quantity and flag are
 * int, and the rest are String. Being Serializable, it can be stored with ACache.put(String,
 * Serializable) and read back with getAsObject. The String transFlag sits next to the int flag,
 * and the two are unrelated fields; nothing here derives one from the other or from the name
 * fields.
 */
package com.pridavo.oa.model.officeapply;

import java.io.Serializable;

/**
 * 一条办公用品申领审批;flag 为 1 时可审批。
 */
public class OfficeApprovalDTO implements Serializable {

    /**
     * A primitive int, so a row whose id was never set reads as 0.
     */
    private int transId;
    private String proName;
    private String borrowerName;
    /**
     * A primitive int, so a missing quantity reads as 0.
     */
    private int transQty;
    /**
     * The date is kept as text, and nothing here parses, checks or orders it.
     */
    private String transDate;
    private String transFlag;
    private String transFlagName;
    private String transStateName;
    private String grantStatusName;
    private String remark;
    /**
     * A primitive int, so a row that never had its flag set reads as 0, not as 1.
     */
    private int flag;

    public int getTransId() {
        return transId;
    }

    public void setTransId(int transId) {
        this.transId = transId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getBorrowerName() {
        return borrowerName;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    public int getTransQty() {
        return transQty;
    }

    public void setTransQty(int transQty) {
        this.transQty = transQty;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransFlag() {
        return transFlag;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }

    public String getTransFlagName() {
        return transFlagName;
    }

    public void setTransFlagName(String transFlagName) {
        this.transFlagName = transFlagName;
    }

    public String getTransStateName() {
        return transStateName;
    }

    public void setTransStateName(String transStateName) {
        this.transStateName = transStateName;
    }

    public String getGrantStatusName() {
        return grantStatusName;
    }

    public void setGrantStatusName(String grantStatusName) {
        this.grantStatusName = grantStatusName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
