/*
 * Holds one file-knowledge entry as plain mutable state: the content's id, number, subject and
 * body, its sort (folder) fields, creator and time text, a list of attachments, permission flags,
 * and a nested AttributesBean of integer user fields plus a pid. Nothing is computed: each getter
 * returns what its setter last stored, and no setter checks or copies its argument. No rules link
 * one field to another, so callers must fill whichever fields a given screen reads.
 */
package com.pridavo.oa.model;

import java.util.List;

public class FileKnowBean {

    /**
     * downloadPriv is a String, unlike the Boolean privilege flags below, so callers compare its
     * text rather than unboxing it.
     */
    private String downloadPriv;
    /**
     * The privilege flags use the Boolean wrapper, so an unset flag reads back as null, and
     * unboxing one in a boolean condition before it is set throws a NullPointerException.
     */
    private Boolean delPriv;
    private Boolean makePriv;
    private String contentId;
    private Boolean updatePriv;
    /**
     * seTime and sendTime are separate strings with their own accessors; nothing here converts or
     * compares either as a date.
     */
    private String seTime;
    private String createrName;
    private String contentNo;
    private String subject;
    private String content;
    private String sendTime;
    private String creater;
    private String sortName;
    private String sortId;
    private String fileType;
    private String sortNo;
    private String sortParent;
    private String sortType;
    private String managerUser;

    /**
     * Returns the nested attributes object, which stays null until setAttributes is called, so
     * callers must null-check before reading its ints.
     */
    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    /**
     * The outer bean keeps the nested object by reference, so changes made through any other
     * reference to the same AttributesBean show up here too.
     */
    private AttributesBean attributes;

    /**
     * Static nested class, so it can be created without an outer FileKnowBean and holds no link
     * back to one. Its int fields default to 0, so a stored 0 cannot be told apart from a value
     * never set.
     */
    public static class AttributesBean {
        private String pid;

        public int getNEW_USER() {
            return NEW_USER;
        }

        public void setNEW_USER(int NEW_USER) {
            this.NEW_USER = NEW_USER;
        }

        private int NEW_USER;

        public int getSIGN_USER() {
            return SIGN_USER;
        }

        public void setSIGN_USER(int SIGN_USER) {
            this.SIGN_USER = SIGN_USER;
        }

        private int SIGN_USER;

        public int getDOWN_USER() {
            return DOWN_USER;
        }

        public void setDOWN_USER(int DOWN_USER) {
            this.DOWN_USER = DOWN_USER;
        }

        private int DOWN_USER;

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        private int USER_ID;

        public int getREVIEW() {
            return REVIEW;
        }

        public void setREVIEW(int REVIEW) {
            this.REVIEW = REVIEW;
        }

        private int REVIEW;

        public int getDEL_USER() {
            return DEL_USER;
        }

        public void setDEL_USER(int DEL_USER) {
            this.DEL_USER = DEL_USER;
        }

        private int DEL_USER;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getOWNER() {
            return OWNER;
        }

        public void setOWNER(int OWNER) {
            this.OWNER = OWNER;
        }

        private int OWNER;


        public int getMANAGE_USER() {
            return MANAGE_USER;
        }

        public void setMANAGE_USER(int MANAGE_USER) {
            this.MANAGE_USER = MANAGE_USER;
        }

        private int MANAGE_USER;
    }

    public String getSeTime() {
        return seTime;
    }

    public void setSeTime(String seTime) {
        this.seTime = seTime;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }


    /**
     * The getter returns the same list object the setter received, so later changes to that list
     * show up here, and an unset list reads back as null rather than empty.
     */
    private List<Attachment> attachmentList;

    public Boolean getMakePriv() {
        return makePriv;
    }

    public void setMakePriv(Boolean makePriv) {
        this.makePriv = makePriv;
    }

    public Boolean getDelPriv() {
        return delPriv;
    }

    public void setDelPriv(Boolean delPriv) {
        this.delPriv = delPriv;
    }

    public Boolean getUpdatePriv() {
        return updatePriv;
    }

    public void setUpdatePriv(Boolean updatePriv) {
        this.updatePriv = updatePriv;
    }


    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getDownloadPriv() {
        return downloadPriv;
    }

    public void setDownloadPriv(String downloadPriv) {
        this.downloadPriv = downloadPriv;
    }


    public String getContentNo() {
        return contentNo;
    }

    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }


    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }


    public String getSortId() {
        return sortId;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getManagerUser() {
        return managerUser;
    }

    public String getSortName() {
        return sortName;
    }

    public String getSortParent() {
        return sortParent;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setManagerUser(String managerUser) {
        this.managerUser = managerUser;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSortParent(String sortParent) {
        this.sortParent = sortParent;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    /**
     * Prints only sortId, sortNo, managerUser, sortName, sortParent and sortType, each in single
     * quotes, so content, privileges and attributes never appear in this output. Example: sortId
     * "3" and sortName "Docs" with the rest unset give FileKnowBean{sortId='3', sortNo='null',
     * managerUser='null', sortName='Docs', sortParent='null', sortType='null'}.
     */
    @Override
    public String toString() {
        return "FileKnowBean{" +
                "sortId='" + sortId + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", managerUser='" + managerUser + '\'' +
                ", sortName='" + sortName + '\'' +
                ", sortParent='" + sortParent + '\'' +
                ", sortType='" + sortType + '\'' +
                '}';
    }
}
