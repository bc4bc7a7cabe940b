/*
 * Holds one unit entry as four Strings: oid, a name, an isOrg marker and a version, each stored
 * and returned unchanged.
 */
package com.pridavo.oa.model;

/**
 * 可切换的单位;isOrg 为 "1" 表示当前单位。
 */
public class OrganizeMore {

    private String oid;
    private String name;
    /**
     * isOrg is text, not a boolean, so tests on it compare with equals, and a null value must be
     * handled before any method is called on it.
     */
    private String isOrg;
    private String version;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(String isOrg) {
        this.isOrg = isOrg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
