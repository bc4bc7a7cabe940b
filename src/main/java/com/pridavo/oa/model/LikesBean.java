/*
 * Holds one like as three strings, the liking user's id, name and avatar, and implements
 * Serializable so a whole like can be passed as one Java-serialized value.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class LikesBean implements Serializable {

    private String likeUId;
    private String likeUserName;

    public String getLikeUId() {
        return likeUId;
    }

    public String getLikeUserName() {
        return likeUserName;
    }

    /**
     * The accessor keeps the doubled r of likeUserrAvatar, so callers must use this exact name.
     */
    public String getLikeUserrAvatar() {
        return likeUserrAvatar;
    }

    private String likeUserrAvatar;

    public void setLikeUId(String likeUId) {
        this.likeUId = likeUId;
    }

    public void setLikeUserName(String likeUserName) {
        this.likeUserName = likeUserName;
    }

    public void setLikeUserrAvatar(String likeUserrAvatar) {
        this.likeUserrAvatar = likeUserrAvatar;
    }
}
