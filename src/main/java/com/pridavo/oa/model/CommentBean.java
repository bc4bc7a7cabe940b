/*
 * One comment with its author fields, text, time and a nested list of replies; every field reads
 * null until set.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 同事圈的一条评论,weChatCommentReplyList 为对它的回复。
 */
public class CommentBean {

    private String cid;
    private String wid;
    private String uid;
    private String userName;
    private String userAvatar;
    /**
     * nname sits beside userName as a separate String; each is set on its own and neither is
     * derived from the other.
     */
    private String nname;
    private String message;
    /**
     * time is text, so ordering comments by it compares characters unless the value is parsed.
     */
    private String time;
    /**
     * Stored by reference and null until set, not an empty list, so iterating replies needs a null
     * check; edits to the list returned by the getter change this comment's replies.
     */
    private List<ReplyBean> weChatCommentReplyList;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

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

    public String getNname() {
        return nname;
    }

    public void setNname(String nname) {
        this.nname = nname;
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

    public List<ReplyBean> getWeChatCommentReplyList() {
        return weChatCommentReplyList;
    }

    public void setWeChatCommentReplyList(List<ReplyBean> weChatCommentReplyList) {
        this.weChatCommentReplyList = weChatCommentReplyList;
    }
}
