/*
 * Pair of flow id and flow name, both Strings that read null until set.
 */
package com.pridavo.oa.model;

/**
 * 公文类型(对应的流程)。
 */
public class DocumentFlowType {

    private String flowId;
    private String flowName;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }
}
