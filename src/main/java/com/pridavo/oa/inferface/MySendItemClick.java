/*
 * A single callback with no arguments, so the implementer must already know which item is meant.
 */
package com.pridavo.oa.inferface;

public interface MySendItemClick {
    /**
     * 长按删除
     */
    void DelitemClick();
}
