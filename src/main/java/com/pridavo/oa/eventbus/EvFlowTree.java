/*
 * Event that adds an optional flow id, flow name and condition map to the action from EvBase; each
 * stays null until its setter runs.
 */
package com.pridavo.oa.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程树与查询页之间的事件:"action_get_flow" 带选中的流程 id 和名称,
 * "action_get_params" 带查询条件(可为 null,表示不加条件),"action_finish" 关闭流程树。
 */
public class EvFlowTree extends EvBase {

    private String flowId;
    private String flowName;
    private HashMap<String, String> params;

    public EvFlowTree(String action) {
        super(action);
    }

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

    /**
     * Returns the stored map itself, so changes made through the result alter this event.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * A null argument clears the map; anything else is copied into a new HashMap, so later edits
     * to the caller's map do not reach the event.
     */
    public void setParams(Map<String, String> params) {
        this.params = params == null ? null : new HashMap<>(params);
    }
}
