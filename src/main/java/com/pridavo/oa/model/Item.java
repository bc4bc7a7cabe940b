/*
 * Pairs a row kind, ITEM, SECTION or THIRD, with display text that is fixed at construction and a
 * UserBean that can be replaced later.
 */
package com.pridavo.oa.model;

public class Item {
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public static final int THIRD = 2;
    public final int type;
    public final String text;
    public UserBean userBean;
    public Item(int type,String text,UserBean userBean){
        this.type=type;
        this.text=text;
        this.userBean=userBean;
    }
}
