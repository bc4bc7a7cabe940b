/*
 * Each instance serves one request and forwards to the listener captured from the RequestDate at
 * construction. Results are logged before any check, and no parsing happens here.
 */
package com.jalnelor.chatdemo.http;

import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.utils.LogUtil;

import org.xutils.common.Callback;

/**
 * 聊天接口的回调：把服务器返回的字符串原样交给监听器（调用方自己解析 JSON）。
 * 请求失败、返回为空时，监听器收到 RequestException（-1）。
 */
public class RequestJsonCallBack implements Callback.CommonCallback<String> {

    private static final int NETWORK_ERROR = -1;

    private RequestListener mListener;

    public RequestJsonCallBack(RequestDate handle) {
        mListener = handle.mListener;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e("Json_CallBack", "result :" + result);
        // A null body is handled like a network error, so the listener's onSuccess from this
        // callback only ever receives a non-null string.
        if (result == null) {
            mListener.onFailure(new RequestException(NETWORK_ERROR));
            return;
        }
        mListener.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.e("Json_CallBack", "_NETWORK_ERROR " + ex);
        mListener.onFailure(new RequestException(NETWORK_ERROR));
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
