/*
 * Builds a menu tree in which each node carries two names, a url and an int flag, and child holds
 * further nodes of the same type, nested to any depth; serializing one node writes out its whole
 * subtree.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 应用菜单中的一项;child 为它的下级菜单,isShowFunc 为 1 的不显示。
 */
public class FavorBean implements Serializable {

    private String name;
    private String name1;
    private String url;
    /**
     * A primitive int, so a node whose flag was never set reads 0.
     */
    private int isShowFunc;
    /**
     * Null when unset, so a walk over the tree has to check for null before iterating, not only
     * for an empty list; the list used here must itself be serializable for the node to serialize.
     */
    private List<FavorBean> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsShowFunc() {
        return isShowFunc;
    }

    public void setIsShowFunc(int isShowFunc) {
        this.isShowFunc = isShowFunc;
    }

    public List<FavorBean> getChild() {
        return child;
    }

    public void setChild(List<FavorBean> child) {
        this.child = child;
    }
}
