/*
 * Holder for one work log entry; all nine fields are Strings that read null until set. Unlike
 * Attachment it does not implement Serializable, so it cannot be passed whole as a Serializable
 * Intent extra.
 */
package com.pridavo.oa.model;

/**
 * 一篇工作日志。
 */
public class DailyBean {

    private String diaId;
    private String diaType;
    /**
     * diaType and diaTime are text, so comparisons use equals and ordering by time compares
     * characters unless the value is parsed.
     */
    private String diaTime;
    private String subject;
    private String content;
    /**
     * A single String, not a list of Attachment objects; whatever it holds is passed through as
     * given.
     */
    private String attachmentId;
    private String uid;
    private String userName;
    private String avatar;

    public String getDiaId() {
        return diaId;
    }

    public void setDiaId(String diaId) {
        this.diaId = diaId;
    }

    public String getDiaType() {
        return diaType;
    }

    public void setDiaType(String diaType) {
        this.diaType = diaType;
    }

    public String getDiaTime() {
        return diaTime;
    }

    public void setDiaTime(String diaTime) {
        this.diaTime = diaTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
