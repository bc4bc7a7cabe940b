/*
 * Groups menu items under a name and an image string, with the items themselves held in child as
 * FavorBean nodes that may nest further.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 应用菜单的一组。
 */
public class FavorBeanList {

    private String name;
    private String img;
    private List<FavorBean> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<FavorBean> getChild() {
        return child;
    }

    public void setChild(List<FavorBean> child) {
        this.child = child;
    }
}
