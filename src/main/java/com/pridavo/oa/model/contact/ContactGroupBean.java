/*
 * Holds the settings of one contact group as plain fields. Ids and an order number are ints, and
 * names, ranges, privilege and support values are strings. It implements Serializable, and every
 * field is a String or an int, so Java serialization can write the whole object with no further
 * types involved.
 */
package com.pridavo.oa.model.contact;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding, removing
 * or retyping a field changes it, and data serialized before such a change will not read back.
 */
public class ContactGroupBean implements Serializable {

    /**
     * The privilege, range and support values are held as single strings. No method here splits,
     * parses or checks them, so any format they follow is up to the code that sets them.
     */
    private String deptRange;
    /**
     * groupId, orderNo and shareGroupId are primitive ints that read 0 until set, so 0 cannot be
     * told apart from an unset value.
     */
    private int groupId;
    private String groupName;
    private int orderNo;
    private String privDept;
    private String privRole;
    private String privUser;
    private String roleRange;
    private int shareGroupId;
    private String shareUserId;
    private String supportDept;
    private String supportUser;
    private String userId;
    private String userRange;

    public String getDeptRange() {
        return deptRange;
    }

    public void setDeptRange(String deptRange) {
        this.deptRange = deptRange;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrivDept() {
        return privDept;
    }

    public void setPrivDept(String privDept) {
        this.privDept = privDept;
    }

    public String getPrivRole() {
        return privRole;
    }

    public void setPrivRole(String privRole) {
        this.privRole = privRole;
    }

    public String getPrivUser() {
        return privUser;
    }

    public void setPrivUser(String privUser) {
        this.privUser = privUser;
    }

    public String getRoleRange() {
        return roleRange;
    }

    public void setRoleRange(String roleRange) {
        this.roleRange = roleRange;
    }

    public int getShareGroupId() {
        return shareGroupId;
    }

    public void setShareGroupId(int shareGroupId) {
        this.shareGroupId = shareGroupId;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getSupportDept() {
        return supportDept;
    }

    public void setSupportDept(String supportDept) {
        this.supportDept = supportDept;
    }

    public String getSupportUser() {
        return supportUser;
    }

    public void setSupportUser(String supportUser) {
        this.supportUser = supportUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRange() {
        return userRange;
    }

    public void setUserRange(String userRange) {
        this.userRange = userRange;
    }
}
