// Stand-in for the Tencent Xinge push SDK (com.tencent.android.tpush), not served by Maven Central: only the members this app calls.
package com.tencent.android.tpush;

/**
 * Result of a push operation such as binding an account.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
