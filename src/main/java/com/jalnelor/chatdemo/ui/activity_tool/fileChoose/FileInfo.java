/*
 * Holds one row of the file chooser as a plain mutable bean: name and path as strings, size and
 * modification time as longs. Setters fill it, and the list adapter and the chooser callback read
 * it.
 */
package com.jalnelor.chatdemo.ui.activity_tool.fileChoose;

/**
 * 文件选择列表里的一个文件
 */
public class FileInfo {

    private String fileName;
    private String filePath;
    /** 字节数 */
    private long fileSize;
    /** 修改时间（毫秒） */
    private long time;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
