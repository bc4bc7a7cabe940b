/*
 * Describes an uploaded file: the upload response status plus the stored file's address, name,
 * size and thumbnail details. Every field is a String, including the thumbnail height and width,
 * so sizes and dimensions must be parsed before use. Instances are sent as the data of a Session
 * message.
 */
package com.jalnelor.chatdemo.bean;

/**
 * /im/putMessage 的返回（status 为 IMok 或 ok 表示成功）及文件信息，作为 Session 的 data 发出
 */
public class SessionDataBean {
    private String status;
    private String file_url;
    private String file_name;
    private String file_size;
    private String thumbnail_url;
    /**
     * Height and width come as text, not numbers.
     */
    private String thumbnail_height;
    private String thumbnail_width;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getThumbnail_height() {
        return thumbnail_height;
    }

    public void setThumbnail_height(String thumbnail_height) {
        this.thumbnail_height = thumbnail_height;
    }

    public String getThumbnail_width() {
        return thumbnail_width;
    }

    public void setThumbnail_width(String thumbnail_width) {
        this.thumbnail_width = thumbnail_width;
    }
}
