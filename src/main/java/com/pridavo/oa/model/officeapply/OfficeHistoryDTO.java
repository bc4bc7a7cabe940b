/*
 * Holds one past application as text fields plus an int quantity, with plain accessors and no
 * checks. Unlike OfficeApprovalDTO it carries no id and no flag, so a history row cannot be
 * matched back to an approval through this bean alone. Being Serializable, it can be cached with
 * ACache.put(String, Serializable).
 */
package com.pridavo.oa.model.officeapply;

import java.io.Serializable;

/**
 * 一条办公用品申领记录。
 */
public class OfficeHistoryDTO implements Serializable {

    private String proName;
    /**
     * A primitive int, so an absent quantity reads as 0.
     */
    private int transQty;
    private String transDate;
    private String transFlagName;
    private String transStateName;
    private String remark;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
