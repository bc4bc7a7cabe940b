/*
 * A recursive category node of the flow tree. Flows sit as leaves in flowTypeModels, and child
 * categories sit in childs as nodes of the same type, so a full walk must visit both lists at each
 * level. Either list is null until set and must be checked before iterating.
 */
package com.pridavo.oa.model.flowtree;

import java.util.List;

/**
 * 流程树上的一个分类:flowTypeModels 为其下的流程,childs 为下级分类。
 */
public class FlowTreeParent {

    /**
     * Unlike WorkDeptChildsBean, this node holds only sortName, with no numeric category id.
     */
    private String sortName;
    private List<FlowTreeChild> flowTypeModels;
    private List<FlowTreeParent> childs;

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public List<FlowTreeChild> getFlowTypeModels() {
        return flowTypeModels;
    }

    public void setFlowTypeModels(List<FlowTreeChild> flowTypeModels) {
        this.flowTypeModels = flowTypeModels;
    }

    public List<FlowTreeParent> getChilds() {
        return childs;
    }

    public void setChilds(List<FlowTreeParent> childs) {
        this.childs = childs;
    }
}
