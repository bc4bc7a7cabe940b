/*
 * Serializable node of an organization tree that serves as both department and person. Department
 * fields and person fields sit side by side, and the ones for the other kind stay null. Two
 * booleans hold local state and read false until set.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 组织架构里的一个节点:部门(type 为 "dep")或人员。
 * click 记录该部门的下级是否已取过,deptClick 为部门的勾选状态。
 */
public class DeptBean implements Serializable {

    /**
     * Only a String, so the department test is an equals comparison with "dep"; any other value,
     * null included, fails that comparison.
     */
    private String type;
    private String deptId;
    private String deptName;
    private String deptNo;
    private String isHaveCh;
    /**
     * isHaveCh and isHavePeo are text, not booleans, so each check on them is an equals test that
     * must allow null.
     */
    private String isHavePeo;
    private String classifyOrg;
    private String classifyOrgAdmin;
    /**
     * Read through getIsClick but written through setClick, so bean tools report a read-only
     * isClick property and a write-only click property.
     */
    private boolean click;
    private boolean deptClick;
    /**
     * uid and userId are two separate Strings; setting one leaves the other null.
     */
    private String uid;
    private String userId;
    private String username;
    private String userPrivName;
    private String avatar;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getIsHaveCh() {
        return isHaveCh;
    }

    public void setIsHaveCh(String isHaveCh) {
        this.isHaveCh = isHaveCh;
    }

    public String getIsHavePeo() {
        return isHavePeo;
    }

    public void setIsHavePeo(String isHavePeo) {
        this.isHavePeo = isHavePeo;
    }

    public String getClassifyOrg() {
        return classifyOrg;
    }

    public void setClassifyOrg(String classifyOrg) {
        this.classifyOrg = classifyOrg;
    }

    public String getClassifyOrgAdmin() {
        return classifyOrgAdmin;
    }

    public void setClassifyOrgAdmin(String classifyOrgAdmin) {
        this.classifyOrgAdmin = classifyOrgAdmin;
    }

    public boolean getIsClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean getDeptClick() {
        return deptClick;
    }

    public void setDeptClick(boolean deptClick) {
        this.deptClick = deptClick;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPrivName() {
        return userPrivName;
    }

    public void setUserPrivName(String userPrivName) {
        this.userPrivName = userPrivName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
