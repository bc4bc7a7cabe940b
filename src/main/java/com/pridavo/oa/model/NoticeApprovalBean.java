/*
 * Wraps a boolean flag and a list of ObjBean entries, each pairing a user id and a user name with
 * a select flag.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 公告审批人列表的返回。
 */
public class NoticeApprovalBean {

    private boolean flag;
    private List<ObjBean> obj;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String userId;
        private String userName;
        private boolean select;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Named getSelect rather than isSelect; JavaBeans introspection accepts a get prefix for a
         * primitive boolean, so the property is still select, and it reads false until set.
         */
        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
