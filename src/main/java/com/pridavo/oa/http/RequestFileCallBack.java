/*
 * Relays xUtils download events to a RequestFileListener. Byte progress goes to progress, the
 * saved File goes to onSuccess, and any error becomes onFailure with code 0; the other events are
 * ignored.
 */
package com.pridavo.oa.http;

import java.io.File;

import org.xutils.common.Callback;

public class RequestFileCallBack implements Callback.ProgressCallback<File> {

    private RequestFileListener mListener = null;

    public RequestFileCallBack(RequestDate handle) {
        // The listener given to DownLoadFile must implement RequestFileListener, or this cast
        // throws while the callback is being built.
        mListener = (RequestFileListener) handle.mListener;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        mListener.progress(total, current);

    }

    @Override
    public void onSuccess(File result) {

        mListener.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        mListener.onFailure(new RequestException(0));

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
