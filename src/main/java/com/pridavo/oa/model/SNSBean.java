/*
 * Holds one post as nine Strings plus a list of Attachment objects, all behind plain accessors
 * with no logic.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 同事圈的一条动态。
 */
public class SNSBean implements Serializable {

    /**
     * wid and uid are String ids, so equality on them must use equals rather than ==.
     */
    private String wid;
    private String uid;
    private String userName;
    private String userAvatar;
    private String message;
    private String time;
    /**
     * commentNum, likeNum and isLike are text, so changing a count in place means parsing it,
     * adjusting it and storing the new text through its setter.
     */
    private String commentNum;
    private String likeNum;
    private String isLike;
    /**
     * Because the class is Serializable, writing an instance out with Java serialization succeeds
     * only if this list and each Attachment in it are serializable too.
     */
    private List<Attachment> attachment;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
}
