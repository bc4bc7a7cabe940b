/*
 * A recursive node of flow categories for new work. Each node holds its own int id, its name and a
 * list of child nodes of the same type, so a tree of any depth can be built from it.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 新建工作里的一个流程分类,childs 为下级分类;click 为本地选中状态。
 */
public class WorkDeptChildsBean {

    private int sortId;
    private String sortName;
    /**
     * childs is null until set, so a tree walk must check it before iterating. The setter stores
     * the given list itself, so later changes to that list show through here.
     */
    private List<WorkDeptChildsBean> childs;
    /**
     * click starts false for every new node.
     */
    private boolean click;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public List<WorkDeptChildsBean> getChilds() {
        return childs;
    }

    public void setChilds(List<WorkDeptChildsBean> childs) {
        this.childs = childs;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
