/*
 * Holds one person entry with an int uid and String userId, userName, userPrivName and avatar, all
 * behind plain accessors.
 */
package com.pridavo.oa.model;

/**
 * 按角色列出的人员。
 */
public class RolesDept {

    /**
     * uid is a primitive int kept separate from the String userId; an unset uid reads 0, which
     * cannot be told apart from a real 0.
     */
    private int uid;
    private String userId;
    private String userName;
    private String userPrivName;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
