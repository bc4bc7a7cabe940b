/*
 * A serializable record of one department choice. It holds the id and name as strings, plus
 * mclick, which starts false and changes only through setMclick.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 选择的一个部门;mclick 为选中状态。
 */
public class UserDeptBean implements Serializable {

    /**
     * deptId is a string, so compare ids with equals, not ==.
     */
    private String deptId;
    private String deptName;
    private boolean mclick;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean getMclick() {
        return mclick;
    }

    public void setMclick(boolean mclick) {
        this.mclick = mclick;
    }
}
