/*
 * A holder for one selectable home widget. id, name and img are strings that stay null until set,
 * and img is stored without any check that it names a real image.
 */
package com.pridavo.oa.model;

/**
 * 首页可选的部件。
 */
public class WidgetDataBean {

    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
