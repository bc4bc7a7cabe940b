/*
 * Holds a single String code behind a plain getter and setter.
 */
package com.pridavo.oa.model;

/**
 * 消息中心快捷入口,code 区分入口。
 */
public class MessageCenterBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
