/*
 * A row in a sectioned list: type and text are fixed at construction, while userBean stays public
 * and can be replaced later.
 */
package com.jalnelor.chatdemo.bean;

/**
 * 群成员列表的一行：type 0 成员，1 字母分组，2 置顶的成员
 */
public class Item {
    public final int type;
    public final String text;
    public UserBean userBean;

    public Item(int type, String text, UserBean userBean) {
        this.type = type;
        this.text = text;
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }
}
