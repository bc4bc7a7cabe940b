/*
 * Holds a conversation's list id, target address and do-not-disturb flag, all as strings just as
 * received; the flag is text, not a boolean, so it has to be checked by string comparison.
 */
package com.jalnelor.chatdemo.bean;

/**
 * 会话的免打扰设置，msg_free 为 "1" 时免打扰
 */
public class RoomDisturbBean {
    private String list_id;
    private String msg_free;
    private String of_to;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getMsg_free() {
        return msg_free;
    }

    public void setMsg_free(String msg_free) {
        this.msg_free = msg_free;
    }

    public String getOf_to() {
        return of_to;
    }

    public void setOf_to(String of_to) {
        this.of_to = of_to;
    }
}
