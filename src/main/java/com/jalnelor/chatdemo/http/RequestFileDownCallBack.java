/*
 * Bridges one xUtils transfer to the listener read from the RequestDate at construction, and keeps
 * no other state. Only loading, success and error reach the listener; waiting, start, cancel and
 * finish do nothing.
 */
package com.jalnelor.chatdemo.http;

import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.RequestListener;

import org.xutils.common.Callback;

/**
 * 文件上传的回调：服务器返回的字符串交给监听器；监听器是 RequestFileListener 时还会收到进度。
 * 失败时监听器收到 RequestException（0）。
 */
public class RequestFileDownCallBack implements Callback.ProgressCallback<String> {

    private RequestListener mListener;

    public RequestFileDownCallBack(RequestDate handle) {
        mListener = handle.mListener;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (mListener instanceof RequestFileListener) {
            ((RequestFileListener) mListener).progress(total, current);
        }
    }

    @Override
    public void onSuccess(String result) {
        mListener.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Every failure cause maps to the same code, and the throwable itself is not passed on to
        // the listener.
        mListener.onFailure(new RequestException(0));
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
