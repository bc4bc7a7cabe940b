/*
 * Describes one response that carries a boolean flag, a message and two payload shapes: a single
 * ObjectBean with text fields, a long createTime and two attachment lists, and a list of lighter
 * ObjBean rows. Both nested types are static, so each is built and filled on its own before being
 * set into the outer object. Nothing ties object and obj together, so a response may fill either,
 * both or neither, and whichever is not set reads as null.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 信息报送的返回:object 为单条详情,obj 为列表。
 */
public class InfoSendBeanZqy {

    /**
     * Primitive boolean, so an unset flag reads false.
     */
    private boolean flag;
    private String msg;
    private ObjectBean object;
    private List<ObjBean> obj;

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

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static nested type; its text fields, phone and context included, are stored as given with no
     * trimming or format checks.
     */
    public static class ObjectBean {

        private String title;
        private String deptName;
        private String userName;
        private String managerName;
        private String managerType;
        private String phone;
        private String context;
        private String deliveryDeptName;
        /**
         * A long, not a formatted string; this class fixes no unit for it, so turning it into a
         * date is left to the caller, and an unset value reads 0.
         */
        private long createTime;
        /**
         * This list and attachmentList hold the same element type, so only the list an element
         * sits in separates the two groups.
         */
        private List<Attachment> imgattachments;
        private List<Attachment> attachmentList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getManagerName() {
            return managerName;
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public String getManagerType() {
            return managerType;
        }

        public void setManagerType(String managerType) {
            this.managerType = managerType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getDeliveryDeptName() {
            return deliveryDeptName;
        }

        public void setDeliveryDeptName(String deliveryDeptName) {
            this.deliveryDeptName = deliveryDeptName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<Attachment> getImgattachments() {
            return imgattachments;
        }

        public void setImgattachments(List<Attachment> imgattachments) {
            this.imgattachments = imgattachments;
        }

        public List<Attachment> getAttachmentList() {
            return attachmentList;
        }

        public void setAttachmentList(List<Attachment> attachmentList) {
            this.attachmentList = attachmentList;
        }
    }

    /**
     * Has the row fields of ObjectBean (title, deptName, userName, createTime) plus an int id that
     * ObjectBean lacks, so the detail object does not itself record which row it came from.
     */
    public static class ObjBean {

        /**
         * Primitive int, so a row whose id was never set reads 0 rather than null.
         */
        private int id;
        private String title;
        private String deptName;
        private String userName;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
