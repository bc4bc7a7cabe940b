/*
 * Serializable holder for one attachment; every String reads null and old reads false until its
 * setter runs, and no value is derived or checked.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 附件。上传接口返回的 obj[] 与各业务详情里的附件列表都解析成它;
 * aid、ym、attachId 拼成 "aid@ym_attachId," 回传给服务器。
 */
public class Attachment implements Serializable {

    private String aid;
    private String ym;
    private String attachId;
    private String attachName;
    private String attUrl;
    /**
     * size is text, so numeric use needs parsing, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String size;
    private String name;
    private String url;
    private String sealName;
    /**
     * is_image is text, not a boolean, so tests on it use equals and must allow null.
     */
    private String is_image;
    /**
     * Accessors keep the underscores, as in getFile_real_path, so the property names seen by bean
     * tools are is_image, file_real_path and file_mimetype.
     */
    private String file_real_path;
    private String file_mimetype;
    private boolean old;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttUrl() {
        return attUrl;
    }

    public void setAttUrl(String attUrl) {
        this.attUrl = attUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getIs_image() {
        return is_image;
    }

    public void setIs_image(String is_image) {
        this.is_image = is_image;
    }

    public String getFile_real_path() {
        return file_real_path;
    }

    public void setFile_real_path(String file_real_path) {
        this.file_real_path = file_real_path;
    }

    public String getFile_mimetype() {
        return file_mimetype;
    }

    public void setFile_mimetype(String file_mimetype) {
        this.file_mimetype = file_mimetype;
    }

    /**
     * Named getOld rather than isOld; bean introspection accepts the get prefix for a boolean, so
     * the property is still old.
     */
    public boolean getOld() {
        return old;
    }

    public void setOld(boolean old) {
        this.old = old;
    }
}
