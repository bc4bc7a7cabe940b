/*
 * Holds one news item: its id, subject, content, type id and name, provider and provider name, two
 * time strings, click count, read and top markers, attachment id and attachment list, and the
 * audience fields userrange, deprange, rolerange, toId, userId, privId and users. No method
 * derives one field from another; each setter stores its argument and each getter returns it
 * unchanged. Every field but the attachment list is a String, so counts and flags such as
 * clickCount, read and top arrive as text.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    private String top;

    public String getUserrange() {
        return userrange;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeprange() {
        return deprange;
    }

    public String getToId() {
        return toId;
    }


    public String getRolerange() {
        return rolerange;
    }

    public void setUserrange(String userrange) {
        this.userrange = userrange;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeprange(String deprange) {
        this.deprange = deprange;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setRolerange(String rolerange) {
        this.rolerange = rolerange;
    }

    private String privId;
    /**
     * The range and target fields are stored as given; nothing here merges userrange, deprange and
     * rolerange or checks them against toId or users.
     */
    private String userrange;
    private String userId;
    private String deprange;
    private String toId;
    private String rolerange;
    private String users;

    public void setPrivId(String privId) {
        this.privId = privId;
    }

    public String getPrivId() {
        return privId;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    private String attachmentId;
    /**
     * attachmentId and attachment are separate: setting the id does not fill the list, and the
     * list is kept by reference, so it reads back null until set and later edits to it show up
     * here.
     */
    private List<Attachment> attachment;

    public void setNewsDateTime(String newsDateTime) {
        this.newsDateTime = newsDateTime;
    }

    public String getNewsDateTime() {
        return newsDateTime;
    }

    /**
     * newsDateTime and newsTime are two independent strings; neither is derived from the other.
     */
    private String newsDateTime;
    private String providerName;

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }

    private String typeName;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }

    /**
     * clickCount is text, so raising it needs a parse and a new string, and a null or non-numeric
     * value fails at the caller's parse.
     */
    private String clickCount;
    private String newsId;
    private String content;
    private String newsTime;

    private String read;
    private String subject;
    private String typeId;
    private String provider;

    public String getClickCount() {
        return clickCount;
    }

    public String getContent() {
        return content;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public String getRead() {
        return read;
    }

    public String getSubject() {
        return subject;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getProvider() {
        return provider;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }


}
