/*
 * Holds a company's name, id, flag and a selection state.
 */
package com.pridavo.oa.model;

/**
 * 用户所在公司
 */
public class CompanyBean {
    private String name;
    private String oid; //公司的ID
    private String isOrg; //公司标识，是否是公司的中文
    /**
     * Boxed Boolean that starts as null, so if (getSelect()) throws NullPointerException before
     * setSelect is called; Boolean.TRUE.equals(getSelect()) avoids that.
     */
    private Boolean isSelect;

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public String getIsOrg() {
        return isOrg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setIsOrg(String isOrg) {
        this.isOrg = isOrg;
    }
}
