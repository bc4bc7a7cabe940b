/*
 * Describes one file or folder entry together with its permission flags as a serializable bean
 * with plain getters and setters. The four permission fields use the Boolean wrapper, so each can
 * be true, false or null. The other fields are strings, except for the int diskId, which reads 0
 * when unset.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class DropBoxBean implements Serializable{

    private int diskId;
    /**
     * Because these flags are Boolean objects, an unset flag is null; using its getter directly in
     * an if or with ! unboxes it and throws NullPointerException, so Boolean.TRUE.equals(...) is
     * the way to test a flag that may be null.
     */
    private Boolean downloadPriv;
    private Boolean makePriv;
    private Boolean showPriv;
    private Boolean updatePriv;
    private String size;
    private String rootPath;
    /**
     * isRootDir is a String rather than a boolean, so its getter is getIsRootDir and it returns
     * whatever text was set, or null if nothing was.
     */
    private String isRootDir;
    private String neName;
    private String path;
    private String time;
    private String type;

    public int getDiskId() {
        return diskId;
    }

    public void setDiskId(int diskId) {
        this.diskId = diskId;
    }

    public Boolean getDownloadPriv() {
        return downloadPriv;
    }

    public void setDownloadPriv(Boolean downloadPriv) {
        this.downloadPriv = downloadPriv;
    }

    public Boolean getMakePriv() {
        return makePriv;
    }

    public void setMakePriv(Boolean makePriv) {
        this.makePriv = makePriv;
    }

    public Boolean getShowPriv() {
        return showPriv;
    }

    public void setShowPriv(Boolean showPriv) {
        this.showPriv = showPriv;
    }

    public Boolean getUpdatePriv() {
        return updatePriv;
    }

    public void setUpdatePriv(Boolean updatePriv) {
        this.updatePriv = updatePriv;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getIsRootDir() {
        return isRootDir;
    }

    public void setIsRootDir(String isRootDir) {
        this.isRootDir = isRootDir;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
