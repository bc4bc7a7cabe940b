package com.pridavo.oa.activity.docselective;

/**
 * Called when a query field is cleared, so the screen can drop the value it kept for that field.
 */
public interface ResetRefreshObject {

    void doReset();
}
