/*
 * A leaf of the flow tree with no children of its own. It holds an int flowId, which reads 0 until
 * set, and a display name.
 */
package com.pridavo.oa.model.flowtree;

/**
 * 流程树上的一个流程。
 */
public class FlowTreeChild {

    private int flowId;
    private String flowName;

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }
}
