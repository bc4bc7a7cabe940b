/*
 * Holds one notice: id, subject, content, format, name, type id and name, fromId, send time and
 * notifyDateTime, publish, read and top markers, the attachment id and list, and the audience
 * fields userrange, deprange, rolerange, toId, userId, privId and users. It carries the same
 * audience and attachment fields as NewsBean and adds fromId, format, name and publish among
 * others. Each accessor stores or returns one field unchanged, with no parsing, defaults or
 * cross-field checks, and Serializable lets a whole notice travel as one Java-serialized value.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

public class NoticeBean implements Serializable {

    private String typeName;
    private String name;
    /**
     * format and content are independent; nothing here uses format to read or change content.
     */
    private String format;
    private String notifyId;
    private String subject;

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    /**
     * publish, read and top are flag-like strings, so callers compare text, and each reads back
     * null until its setter runs.
     */
    private String publish;
    private String read;

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    /**
     * sendTime and notifyDateTime are separate strings; setting one does not fill the other.
     */
    private String sendTime;
    private String content;
    private String typeId;

    public void setTop(String top) {
        this.top = top;
    }

    private String top;

    public String getTop() {
        return top;
    }

    private String userrange;
    private String userId;
    private String deprange;
    private String toId;
    private String rolerange;
    /**
     * privId and the range fields are stored as given; nothing here checks that an entry in users
     * also falls within userrange, deprange or rolerange.
     */
    private String privId;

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

    public String getPrivId() {
        return privId;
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

    public void setPrivId(String privId) {
        this.privId = privId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    private String fromId;
    private String attachmentId;
    /**
     * The attachment list is kept by reference and not derived from attachmentId; it stays null
     * until setAttachment is called.
     */
    private List<Attachment> attachment;
    private String users;

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public void setNotifyDateTime(String notifyDateTime) {
        this.notifyDateTime = notifyDateTime;
    }

    public String getNotifyDateTime() {
        return notifyDateTime;
    }

    private String notifyDateTime;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getContent() {
        return content;
    }

    public String getFormat() {
        return format;
    }

    public String getName() {
        return name;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
