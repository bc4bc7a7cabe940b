/*
 * Models a response carrying a message, two boolean flags and a list of ObjBean records, each a
 * flat set of independent flow properties. Every member is a plain field with a getter and setter;
 * nothing is computed, checked or copied, so values are exactly what a caller or mapper stored.
 * Booleans start false, numbers 0, and strings and the obj list null until set. Unlike
 * WorkFlowBean, several shared names such as flowId and flowNo are ints here.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * Not Serializable, unlike the two other model classes, so its values must be copied into another
 * type wherever Java serialization is required.
 */
public class WorkNewType {

    private String msg;
    /**
     * The boolean getters are named isTurn and isFlag, so bean-style tools see the properties as
     * turn and flag; both read false until set.
     */
    private boolean turn;
    private boolean flag;

    /**
     * Stays null until setObj runs, so code looping over getObj must check for null first; an
     * empty list and a missing one are different states.
     */
    private List<ObjBean> obj;

    /**
     * Static nested class, so it can be created with new WorkNewType.ObjBean() and needs no
     * enclosing WorkNewType instance, which lets reflection-based mappers build list elements on
     * their own.
     */
    public static class ObjBean {
        private String newUser;
        private String autoEdit;
        /**
         * Held as an int, so the largest id it can take is 2,147,483,647; converting to
         * WorkFlowBean's String form with String.valueOf turns an unset 0 into the text "0", not
         * null.
         */
        private int flowId;
        private String runName;
        private String mobileNewType;
        /**
         * autoLen, autoNum, autoNumYear and autoNumMonth are ints, so each reads 0 when no value
         * was set, and nothing here links them to each other or to autoName.
         */
        private int autoLen;
        private int autoNum;
        private String viewDept;
        private int deptId;
        private int autoNumYear;
        private String flowDesc;
        private String flowDoc;
        private String attachmentId;
        private int autoNumMonth;
        private String manageUser;
        private String listFldsStr;
        private String attachmentName;
        private String manageUserDept;
        /**
         * flowNo is an int while WorkFlowBean stores it as a String; text such as "12"
         * round-trips, but text containing letters cannot be stored here at all.
         */
        private int flowNo;
        private String autoName;
        /**
         * viewPriv is an int whereas editPriv and commentPriv are Strings, so checks on them
         * differ: the int reads 0 when unset, the Strings read null.
         */
        private int viewPriv;
        private String viewRole;
        private String viewRoleName;
        private String commentPriv;
        private String queryItem;
        private String depName;
        private int formId;
        /**
         * The only long field; it holds values past the int limit of 2,147,483,647, and its getter
         * and setter also use long, so nothing is narrowed on the way in or out.
         */
        private long autoNumTime;
        private String flowType;
        /**
         * Although named like a boolean, isVersion is an int, so its getter is getIsVersion and
         * the bean property name is isVersion, not version.
         */
        private int isVersion;
        private String editPriv;
        /**
         * Spellings are kept as they stand: forcePreSet and allowPreSet use a capital S while
         * freePreset does not, and accessor and property names follow each exactly.
         */
        private String forcePreSet;
        private String freePreset;
        private String viewUser;
        private String queryUser;
        private String modelId;
        private String modelName;
        private String flowName;
        private String queryUserDept;
        private String allowPreSet;
        private String flowAction;
        private String freeOther;
        private int flowSort;

        public String getMobileNewType() {
            return mobileNewType;
        }

        public void setMobileNewType(String mobileNewType) {
            this.mobileNewType = mobileNewType;
        }

        public String getNewUser() {
            return newUser;
        }

        public void setNewUser(String newUser) {
            this.newUser = newUser;
        }

        public String getAutoEdit() {
            return autoEdit;
        }

        public void setAutoEdit(String autoEdit) {
            this.autoEdit = autoEdit;
        }

        public int getFlowId() {
            return flowId;
        }

        public void setFlowId(int flowId) {
            this.flowId = flowId;
        }

        public String getRunName() {
            return runName;
        }

        public void setRunName(String runName) {
            this.runName = runName;
        }

        public int getAutoLen() {
            return autoLen;
        }

        public void setAutoLen(int autoLen) {
            this.autoLen = autoLen;
        }

        public int getAutoNum() {
            return autoNum;
        }

        public void setAutoNum(int autoNum) {
            this.autoNum = autoNum;
        }

        public String getViewDept() {
            return viewDept;
        }

        public void setViewDept(String viewDept) {
            this.viewDept = viewDept;
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public int getAutoNumYear() {
            return autoNumYear;
        }

        public void setAutoNumYear(int autoNumYear) {
            this.autoNumYear = autoNumYear;
        }

        public String getFlowDesc() {
            return flowDesc;
        }

        public void setFlowDesc(String flowDesc) {
            this.flowDesc = flowDesc;
        }

        public String getFlowDoc() {
            return flowDoc;
        }

        public void setFlowDoc(String flowDoc) {
            this.flowDoc = flowDoc;
        }

        public String getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public int getAutoNumMonth() {
            return autoNumMonth;
        }

        public void setAutoNumMonth(int autoNumMonth) {
            this.autoNumMonth = autoNumMonth;
        }

        public String getManageUser() {
            return manageUser;
        }

        public void setManageUser(String manageUser) {
            this.manageUser = manageUser;
        }

        public String getListFldsStr() {
            return listFldsStr;
        }

        public void setListFldsStr(String listFldsStr) {
            this.listFldsStr = listFldsStr;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public String getManageUserDept() {
            return manageUserDept;
        }

        public void setManageUserDept(String manageUserDept) {
            this.manageUserDept = manageUserDept;
        }

        public int getFlowNo() {
            return flowNo;
        }

        public void setFlowNo(int flowNo) {
            this.flowNo = flowNo;
        }

        public String getAutoName() {
            return autoName;
        }

        public void setAutoName(String autoName) {
            this.autoName = autoName;
        }

        public int getViewPriv() {
            return viewPriv;
        }

        public void setViewPriv(int viewPriv) {
            this.viewPriv = viewPriv;
        }

        public String getViewRole() {
            return viewRole;
        }

        public void setViewRole(String viewRole) {
            this.viewRole = viewRole;
        }

        public String getViewRoleName() {
            return viewRoleName;
        }

        public void setViewRoleName(String viewRoleName) {
            this.viewRoleName = viewRoleName;
        }

        public String getCommentPriv() {
            return commentPriv;
        }

        public void setCommentPriv(String commentPriv) {
            this.commentPriv = commentPriv;
        }

        public String getQueryItem() {
            return queryItem;
        }

        public void setQueryItem(String queryItem) {
            this.queryItem = queryItem;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public int getFormId() {
            return formId;
        }

        public void setFormId(int formId) {
            this.formId = formId;
        }

        public long getAutoNumTime() {
            return autoNumTime;
        }

        public void setAutoNumTime(long autoNumTime) {
            this.autoNumTime = autoNumTime;
        }

        public String getFlowType() {
            return flowType;
        }

        public void setFlowType(String flowType) {
            this.flowType = flowType;
        }

        public int getIsVersion() {
            return isVersion;
        }

        public void setIsVersion(int isVersion) {
            this.isVersion = isVersion;
        }

        public String getEditPriv() {
            return editPriv;
        }

        public void setEditPriv(String editPriv) {
            this.editPriv = editPriv;
        }

        public String getForcePreSet() {
            return forcePreSet;
        }

        public void setForcePreSet(String forcePreSet) {
            this.forcePreSet = forcePreSet;
        }

        public String getFreePreset() {
            return freePreset;
        }

        public void setFreePreset(String freePreset) {
            this.freePreset = freePreset;
        }

        public String getViewUser() {
            return viewUser;
        }

        public void setViewUser(String viewUser) {
            this.viewUser = viewUser;
        }

        public String getQueryUser() {
            return queryUser;
        }

        public void setQueryUser(String queryUser) {
            this.queryUser = queryUser;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getFlowName() {
            return flowName;
        }

        public void setFlowName(String flowName) {
            this.flowName = flowName;
        }

        public String getQueryUserDept() {
            return queryUserDept;
        }

        public void setQueryUserDept(String queryUserDept) {
            this.queryUserDept = queryUserDept;
        }

        public String getAllowPreSet() {
            return allowPreSet;
        }

        public void setAllowPreSet(String allowPreSet) {
            this.allowPreSet = allowPreSet;
        }

        public String getFlowAction() {
            return flowAction;
        }

        public void setFlowAction(String flowAction) {
            this.flowAction = flowAction;
        }

        public String getFreeOther() {
            return freeOther;
        }

        public void setFreeOther(String freeOther) {
            this.freeOther = freeOther;
        }

        public int getFlowSort() {
            return flowSort;
        }

        /**
         * Stores the argument as given; since flowSort is an int, passing 0 and never setting it
         * look the same to any reader of getFlowSort.
         */
        public void setFlowSort(int flowSort) {
            this.flowSort = flowSort;
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isTurn() {
        return turn;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list itself, so adding or removing ObjBean items through the result
     * changes this response in place.
     */
    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
     * show up here too.
     */
    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }
}
