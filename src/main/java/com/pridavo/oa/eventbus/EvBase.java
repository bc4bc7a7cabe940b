/*
 * Base event that carries one action string, set only in the constructor, which subscribers
 * compare to choose their handling.
 */
package com.pridavo.oa.eventbus;

/**
 * EventBus 事件的基类:action 说明事件的用途,订阅者按 action 区分处理。
 */
public class EvBase {

    private String action;

    public EvBase(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
