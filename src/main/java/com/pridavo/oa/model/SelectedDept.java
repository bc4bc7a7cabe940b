/*
 * A plain mutable holder for one person picked in the organization tree. Every field starts at its
 * Java default (null, 0 or false) until its setter runs. Nothing links one field to another, so a
 * caller must set each field it later reads.
 */
package com.pridavo.oa.model;

/**
 * 组织树中勾选的一人,随 EvTreeNode 发出。
 */
public class SelectedDept {

    private String uid;
    private String userId;
    private String userName;
    private String privName;
    private String avatarPath;
    /**
     * The class does not check type; any int is stored exactly as given.
     */
    private int type;
    /**
     * checked starts false and changes only through setChecked.
     */
    private boolean checked;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPrivName() {
        return privName;
    }

    public void setPrivName(String privName) {
        this.privName = privName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
