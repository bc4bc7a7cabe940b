/*
 * Holds a user name and a read date, both as Strings, in a static nested DataBean.
 */
package com.pridavo.oa.model;

/**
 * The outer class has no state; DataBean, being static, is created without an outer instance.
 */
public class ReadOrUnReadBean {


    public static class DataBean {

        private String userName;
        private String readDate;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getReadDate() {
            return readDate;
        }

        public void setReadDate(String readDate) {
            this.readDate = readDate;
        }
    }
}
