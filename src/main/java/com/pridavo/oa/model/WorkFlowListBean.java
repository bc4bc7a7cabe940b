/*
 * Groups WorkFlowBean lists under one sortName label; flows and flowTypes are each stored as given
 * and stay null until set.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

public class WorkFlowListBean implements Serializable {
    private String sortName;//工作流类型

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<WorkFlowBean> getFlows() {
        return flows;
    }

    public void setFlows(List<WorkFlowBean> flows) {
        this.flows = flows;
    }

    public String getSortName() {
        return sortName;
    }

    public List<WorkFlowBean> getFlowTypes() {
        return flowTypes;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setFlowTypes(List<WorkFlowBean> flowTypes) {
        this.flowTypes = flowTypes;
    }

    private List<WorkFlowBean> flows;//类型下的工作流列表
    private List<WorkFlowBean> flowTypes;//工作流类型列表

}
