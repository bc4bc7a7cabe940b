/*
 * Wraps a DeptBean name with an int id and level, which carry the tree widget's TreeNodeId,
 * TreeNodePid and TreeNodeLabel annotations, plus an isClick flag and a haveChild string.
 */
package com.pridavo.oa.model;

import com.pridavo.oa.widget.tree.TreeNodeId;
import com.pridavo.oa.widget.tree.TreeNodeLabel;
import com.pridavo.oa.widget.tree.TreeNodePid;

import java.io.Serializable;

public class UserDept2Bean implements Serializable {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int level;
    @TreeNodeLabel
    private DeptBean name;
    /**
     * isClick is a Boolean object that the constructor never sets, so getClick returns null until
     * setClick runs.
     */
    private Boolean isClick;

    private String haveChild;

    public void setClick(Boolean aClick) {
        isClick = aClick;
    }

    public Boolean getClick() {
        return isClick;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DeptBean getName() {
        return name;
    }

    public void setName(DeptBean name) {
        this.name = name;
    }

    /**
     * This is the only constructor, so every instance receives id, level, name and haveChild at
     * creation. The pId argument is stored in level, the field marked TreeNodePid, and isduty goes
     * into haveChild.
     */
    public UserDept2Bean(int id, int pId, DeptBean name,String isduty) {
        super();
        this.id = id;
        this.level = pId;
        this.name = name;
        this.haveChild=isduty;
    }
}
