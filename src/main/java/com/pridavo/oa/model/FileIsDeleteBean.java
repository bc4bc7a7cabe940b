/*
 * Pairs top-level fields flag, status, msg and time with a nested DataBean that carries one sort
 * record made up of permission booleans, user strings and sort identifiers. Both classes are plain
 * mutable holders, and getData returns the same DataBean instance that setData received, so edits
 * made through either reference are visible through the other. Unlike the other model classes in
 * this package, neither class implements Serializable.
 */
package com.pridavo.oa.model;

/**
 * Not Serializable, so Java serialization of an instance, or of any serializable object that holds
 * one, throws NotSerializableException.
 */
public class FileIsDeleteBean {

    /**
     * data stays null until setData is called, so calling getData().getSortId() on a fresh
     * instance throws NullPointerException.
     */
    private DataBean data;
    /**
     * flag and status are primitive booleans that default to false, so an instance that was never
     * filled reports false for both instead of an unknown state; their getters follow the isFlag
     * and isStatus naming.
     */
    private boolean flag;
    private String msg;
    private boolean status;
    private String time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested class, so it is created on its own with new FileIsDeleteBean.DataBean() and
     * holds no reference to an outer instance; it does not implement Serializable either.
     */
    public static class DataBean {

        /**
         * The permission flags here are primitive booleans, unlike the Boolean wrappers in
         * DropBoxBean: they can never be null and read false when unset, so a missing value looks
         * the same as an explicit false.
         */
        private boolean delPriv;
        private String delUser;
        private boolean downloadPriv;
        private boolean makePriv;
        private boolean showPriv;
        private boolean updatePriv;
        /**
         * This field is reached only through getDescrtption and setDescrtption, so any lookup by
         * property name has to use that exact spelling.
         */
        private String descrtption;
        private String managerUser;
        private String newUser;
        private String sharUser;
        private String signUser;
        /**
         * sortId and sortParent are int and read 0 when unset; for example, a new DataBean returns
         * 0 from both getSortId and getSortParent, so a parent left unset cannot be told apart
         * from one set to 0.
         */
        private int sortId;
        private String sortName;
        /**
         * sortNo is a String, so if it is compared as text, "10" orders before "9" under
         * String.compareTo.
         */
        private String sortNo;
        private String sortType;
        private String review;
        /**
         * delUser, downUser, managerUser, newUser, sharUser, signUser, owner and userId are each a
         * single string; nothing here splits or validates them.
         */
        private String downUser;
        private int sortParent;
        private String owner;
        private String userId;

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getSortParent() {
            return sortParent;
        }

        public void setSortParent(int sortParent) {
            this.sortParent = sortParent;
        }

        public String getDownUser() {
            return downUser;
        }

        public void setDownUser(String downUser) {
            this.downUser = downUser;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public boolean isDelPriv() {
            return delPriv;
        }

        public void setDelPriv(boolean delPriv) {
            this.delPriv = delPriv;
        }

        public String getDelUser() {
            return delUser;
        }

        public void setDelUser(String delUser) {
            this.delUser = delUser;
        }

        public boolean isDownloadPriv() {
            return downloadPriv;
        }

        public void setDownloadPriv(boolean downloadPriv) {
            this.downloadPriv = downloadPriv;
        }

        public boolean isMakePriv() {
            return makePriv;
        }

        public void setMakePriv(boolean makePriv) {
            this.makePriv = makePriv;
        }

        public boolean isShowPriv() {
            return showPriv;
        }

        public void setShowPriv(boolean showPriv) {
            this.showPriv = showPriv;
        }

        public boolean isUpdatePriv() {
            return updatePriv;
        }

        public void setUpdatePriv(boolean updatePriv) {
            this.updatePriv = updatePriv;
        }

        public String getDescrtption() {
            return descrtption;
        }

        public void setDescrtption(String descrtption) {
            this.descrtption = descrtption;
        }

        public String getManagerUser() {
            return managerUser;
        }

        public void setManagerUser(String managerUser) {
            this.managerUser = managerUser;
        }

        public String getNewUser() {
            return newUser;
        }

        public void setNewUser(String newUser) {
            this.newUser = newUser;
        }

        public String getSharUser() {
            return sharUser;
        }

        public void setSharUser(String sharUser) {
            this.sharUser = sharUser;
        }

        public String getSignUser() {
            return signUser;
        }

        public void setSignUser(String signUser) {
            this.signUser = signUser;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public String getSortType() {
            return sortType;
        }

        public void setSortType(String sortType) {
            this.sortType = sortType;
        }
    }
}
