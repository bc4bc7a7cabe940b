/*
 * Wraps an xUtils GET that saves a URL to a fixed path and forwards start, progress, success and
 * failure to an OnDownloadListener. It also splits the query parameters of a URL into a map
 * without decoding them.
 */
package com.pridavo.oa.utils;

import android.net.Uri;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载
 */
public class DownloadHelper {

    /**
     * 下载回调，都在主线程调用
     */
    public interface OnDownloadListener {
        void onStart();

        void onSuccess(File file);

        void onFail(File file, String msg);

        /**
         * @param progress 已下载的字节数
         * @param fileSize 调用 download 时传入的文件大小文字，原样带回
         */
        void onProgress(float progress, String fileSize);
    }

    /**
     * 把 url 下载到 filePath，已有同名文件时覆盖
     */
    public static void download(String url, final String filePath, final String fileSize,
                                final OnDownloadListener listener) {
        // 对 url 中的中文进行转码
        RequestParams params = new RequestParams(Uri.encode(url, "-![.:/,%?&=]"));
        // Uri.encode leaves letters, digits and the listed characters untouched and
        // percent-encodes the rest. Because '%' is listed, escapes already in the URL are not
        // encoded twice.
        params.setSaveFilePath(filePath);
        // With auto-rename off, the file keeps exactly the name given in filePath.
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                listener.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Only the downloaded byte count is passed on. The total reported by the request
                // is ignored, and the caller's fileSize text is echoed back unchanged.
                listener.onProgress(current, fileSize);
            }

            @Override
            public void onSuccess(File result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The listener receives the intended target file even though it may be absent or
                // partial. getMessage can be null.
                listener.onFail(new File(filePath), ex.getMessage());
            }

            // Cancellation and waiting are not forwarded, so a cancelled download calls neither
            // onSuccess nor onFail.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 取出 url 问号后面的参数，如 a.jsp?x=1&amp;y=2 -> {x=1, y=2}；没有参数时为空表
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> map = new HashMap<>();
        int index = url.indexOf('?');
        if (index < 0) {
            return map;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pieces with no '=' and pieces with an empty name such as "=1". Values
            // stay undecoded, e.g. "a.jsp?x=a%20b" yields x="a%20b".
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
