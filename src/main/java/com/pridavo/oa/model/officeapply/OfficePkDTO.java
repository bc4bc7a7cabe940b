/*
 * Has the same two fields as Deposttory1DTO, id and depositoryName, in a separate bean without
 * equals or hashCode, so two instances with equal fields still compare as different objects.
 */
package com.pridavo.oa.model.officeapply;

/**
 * 办公用品仓库(查询条件用)。
 */
public class OfficePkDTO {

    private int id;
    private String depositoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDepositoryName() {
        return depositoryName;
    }

    public void setDepositoryName(String depositoryName) {
        this.depositoryName = depositoryName;
    }
}
