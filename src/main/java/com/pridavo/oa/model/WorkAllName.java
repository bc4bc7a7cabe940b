/*
 * Holds a result made of a flag, a msg string, a turn flag and a list of ObjBean entries, with
 * plain accessors. Each ObjBean is a flat record of String, int and long fields with one getter
 * and one setter per field, and none of them validates or derives a value. The outer bean keeps
 * the list by reference, so a caller reading getObj sees later changes made to the list that was
 * passed in.
 */
package com.pridavo.oa.model;

import java.util.List;

public class WorkAllName {

    /**
     * flag and turn are primitive booleans that start false, so an unset result reads as false
     * rather than null.
     */
    private boolean flag;
    private String msg;
    private boolean turn;
    /**
     * obj stays null until setObj runs, so callers must check for null before iterating.
     */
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

    public boolean isTurn() {
        return turn;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Because the class is static and nested, an ObjBean can be created without an enclosing
     * WorkAllName instance.
     */
    public static class ObjBean {

        /**
         * The String fields default to null and the numeric fields to 0, so an unset field cannot
         * be told apart from a stored 0 by its getter alone.
         */
        private String allowPreSet;
        private String attachmentId;
        private String attachmentName;
        private String autoEdit;
        /**
         * autoLen, autoNum, autoNumMonth and autoNumYear are ints while autoNumTime is a long, so
         * only autoNumTime can hold a value beyond the int range. None of them is checked against
         * the others or recomputed here.
         */
        private int autoLen;
        private String autoName;
        private int autoNum;
        private int autoNumMonth;
        private long autoNumTime;
        private int autoNumYear;
        private String commentPriv;
        private String depName;
        /**
         * deptId is an int while depName is a String, and the two are set independently, so
         * nothing keeps them in step.
         */
        private int deptId;
        private String editPriv;
        private String flowAction;
        private String flowDesc;
        private String flowDoc;
        /**
         * flowId, flowNo and flowSort are plain ints with no range checks, so negative values are
         * stored as given.
         */
        private int flowId;
        private String flowName;
        private int flowNo;
        private int flowSort;
        private String flowType;
        private String forcePreSet;
        /**
         * formId is an int, and passing a long to its setter requires an explicit cast that drops
         * any high-order bits.
         */
        private int formId;
        private String freeOther;
        private String freePreset;
        /**
         * isVersion is an int rather than a boolean, so it can hold any integer value.
         */
        private int isVersion;
        /**
         * listFldsStr is one String with no splitting here, so any internal structure is left for
         * callers to parse.
         */
        private String listFldsStr;
        /**
         * The manage, query and view user and dept fields are separate Strings, and each setter
         * changes only its own field.
         */
        private String manageUser;
        private String manageUserDept;
        private String modelId;
        private String modelName;
        private String newUser;
        private String queryItem;
        private String queryUser;
        private String queryUserDept;
        private String viewDept;
        /**
         * viewPriv is an int, while the nearby viewRole, viewRoleName, viewUser and viewDept
         * fields are Strings.
         */
        private int viewPriv;
        private String viewRole;
        private String viewRoleName;
        private String viewUser;

        public String getAllowPreSet() {
            return allowPreSet;
        }

        public void setAllowPreSet(String allowPreSet) {
            this.allowPreSet = allowPreSet;
        }

        public String getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public String getAutoEdit() {
            return autoEdit;
        }

        public void setAutoEdit(String autoEdit) {
            this.autoEdit = autoEdit;
        }

        /**
         * Returns 0 until setAutoLen runs.
         */
        public int getAutoLen() {
            return autoLen;
        }

        public void setAutoLen(int autoLen) {
            this.autoLen = autoLen;
        }

        public String getAutoName() {
            return autoName;
        }

        public void setAutoName(String autoName) {
            this.autoName = autoName;
        }

        public int getAutoNum() {
            return autoNum;
        }

        public void setAutoNum(int autoNum) {
            this.autoNum = autoNum;
        }

        public int getAutoNumMonth() {
            return autoNumMonth;
        }

        public void setAutoNumMonth(int autoNumMonth) {
            this.autoNumMonth = autoNumMonth;
        }

        /**
         * Returns a long, so callers storing it in an int must cast it and risk losing high-order
         * bits.
         */
        public long getAutoNumTime() {
            return autoNumTime;
        }

        /**
         * An int argument widens to long without loss.
         */
        public void setAutoNumTime(long autoNumTime) {
            this.autoNumTime = autoNumTime;
        }

        public int getAutoNumYear() {
            return autoNumYear;
        }

        public void setAutoNumYear(int autoNumYear) {
            this.autoNumYear = autoNumYear;
        }

        public String getCommentPriv() {
            return commentPriv;
        }

        public void setCommentPriv(String commentPriv) {
            this.commentPriv = commentPriv;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        /**
         * Returns the int deptId, which is 0 until set.
         */
        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getEditPriv() {
            return editPriv;
        }

        public void setEditPriv(String editPriv) {
            this.editPriv = editPriv;
        }

        public String getFlowAction() {
            return flowAction;
        }

        public void setFlowAction(String flowAction) {
            this.flowAction = flowAction;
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

        public int getFlowId() {
            return flowId;
        }

        public void setFlowId(int flowId) {
            this.flowId = flowId;
        }

        public String getFlowName() {
            return flowName;
        }

        public void setFlowName(String flowName) {
            this.flowName = flowName;
        }

        public int getFlowNo() {
            return flowNo;
        }

        public void setFlowNo(int flowNo) {
            this.flowNo = flowNo;
        }

        public int getFlowSort() {
            return flowSort;
        }

        public void setFlowSort(int flowSort) {
            this.flowSort = flowSort;
        }

        public String getFlowType() {
            return flowType;
        }

        public void setFlowType(String flowType) {
            this.flowType = flowType;
        }

        public String getForcePreSet() {
            return forcePreSet;
        }

        public void setForcePreSet(String forcePreSet) {
            this.forcePreSet = forcePreSet;
        }

        public int getFormId() {
            return formId;
        }

        public void setFormId(int formId) {
            this.formId = formId;
        }

        public String getFreeOther() {
            return freeOther;
        }

        public void setFreeOther(String freeOther) {
            this.freeOther = freeOther;
        }

        public String getFreePreset() {
            return freePreset;
        }

        public void setFreePreset(String freePreset) {
            this.freePreset = freePreset;
        }

        /**
         * Returns the stored int unchanged, so any value other than 0 or 1 passes through.
         */
        public int getIsVersion() {
            return isVersion;
        }

        public void setIsVersion(int isVersion) {
            this.isVersion = isVersion;
        }

        public String getListFldsStr() {
            return listFldsStr;
        }

        public void setListFldsStr(String listFldsStr) {
            this.listFldsStr = listFldsStr;
        }

        public String getManageUser() {
            return manageUser;
        }

        public void setManageUser(String manageUser) {
            this.manageUser = manageUser;
        }

        public String getManageUserDept() {
            return manageUserDept;
        }

        public void setManageUserDept(String manageUserDept) {
            this.manageUserDept = manageUserDept;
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

        public String getNewUser() {
            return newUser;
        }

        public void setNewUser(String newUser) {
            this.newUser = newUser;
        }

        public String getQueryItem() {
            return queryItem;
        }

        public void setQueryItem(String queryItem) {
            this.queryItem = queryItem;
        }

        public String getQueryUser() {
            return queryUser;
        }

        public void setQueryUser(String queryUser) {
            this.queryUser = queryUser;
        }

        public String getQueryUserDept() {
            return queryUserDept;
        }

        public void setQueryUserDept(String queryUserDept) {
            this.queryUserDept = queryUserDept;
        }

        public String getViewDept() {
            return viewDept;
        }

        public void setViewDept(String viewDept) {
            this.viewDept = viewDept;
        }

        /**
         * Returns viewPriv as stored, with no mapping to the String view fields.
         */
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

        public String getViewUser() {
            return viewUser;
        }

        /**
         * Like every setter in ObjBean, this stores its argument as given, so a null or blank
         * viewUser is kept.
         */
        public void setViewUser(String viewUser) {
            this.viewUser = viewUser;
        }
    }
}
