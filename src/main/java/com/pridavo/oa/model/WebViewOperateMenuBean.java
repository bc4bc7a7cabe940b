/*
 * An immutable pair of an icon resource id and a label. The constructor sets both, and neither has
 * a setter.
 */
package com.pridavo.oa.model;

/**
 * 网页操作菜单的一项:图标资源 id 和文字。
 */
public class WebViewOperateMenuBean {

    private int icon;
    private String name;

    public WebViewOperateMenuBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
