/*
 * One row of a flattened address-book tree. The constructor fixes every field except expand, and
 * none of the others has a setter. After a row is created, only its expanded state can change,
 * through setExpand.
 */
package com.pridavo.oa.model;

/**
 * 通讯录平铺树的一行:部门(type 为 "dep")或人员(type 为 "people")。
 * parentId 为上级部门的 mId,根部门为 "0";lever 为缩进深度;expand 为部门是否已展开。
 */
public class TreeNode {

    private String parentId;
    private String mId;
    private String name;
    private boolean expand;
    private String avater;
    private String type;
    /**
     * lever is stored as passed, with no range check, so a negative depth is accepted.
     */
    private int lever;

    /**
     * parentId comes before mId, and both are strings, so swapping them still compiles but breaks
     * parent matching. The Boolean expand is unboxed into a primitive field, so passing null
     * throws NullPointerException.
     */
    public TreeNode(String parentId, String mId, String name, Boolean expand, String avater, String type, int lever) {
        this.parentId = parentId;
        this.mId = mId;
        this.name = name;
        this.expand = expand;
        this.avater = avater;
        this.type = type;
        this.lever = lever;
    }

    public String getParentId() {
        return parentId;
    }

    public String getmId() {
        return mId;
    }

    public String getName() {
        return name;
    }

    public boolean getExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getAvater() {
        return avater;
    }

    public String getType() {
        return type;
    }

    public int getLever() {
        return lever;
    }
}
