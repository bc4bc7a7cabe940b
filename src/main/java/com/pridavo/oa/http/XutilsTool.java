/*
 * Static helpers that fill an xUtils RequestParams and start an asynchronous call, returning a
 * handle that can cancel it. Get, Post and login_Post put the saved regUrl in front of relative
 * URLs, copy the caller's parameter map and reply through RequestJsonCallBack. That callback can
 * log in again and replay the call on a 403. UpLoadFile sends a multipart body through the same
 * callback, and DownLoadFile writes to a file through RequestFileCallBack.
 */
package com.pridavo.oa.http;

import android.net.Uri;

import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.LogUtil;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class XutilsTool {

    public static <T> Callback.Cancelable Get(String url, RequestParams param, RequestListener listener) {

        // Any URL not starting with "http" is treated as a path on the saved server; for example,
        // "/a" with regUrl "R" becomes "R/a".
        if (!url.startsWith("http"))
            url = Cfg.loadStr("regUrl", "") + url;
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);
        // This is a 5000 ms connect timeout; the other helpers leave xUtils' default. The retry
        // count of 2 matches Post and login_Post.
        requestParams.setConnectTimeout(5000);
        requestParams.setMaxRetryCount(2);
        if (param != null) {
            // Each entry of the caller's JsonParams map becomes one request parameter; a null
            // param sends no parameters.
            for (Map.Entry<String, Object> entity : param.JsonParams.entrySet()) {
                requestParams.addParameter(entity.getKey(), entity.getValue());
            }
        }
        LogUtil.e("Json_Request", requestParams.toString());
        // The callback gets the resolved URL, "get" and the original param object, so a 403 can
        // replay the same call.
        return x.http().get(requestParams, new RequestJsonCallBack(new RequestDate(listener), url, "get", param));
    }

    public static <T> Callback.Cancelable Post(String url, RequestParams param,
                                      RequestListener listener) {

        if (!url.startsWith("http"))
            url = Cfg.loadStr("regUrl", "") + url;
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);
        requestParams.setMaxRetryCount(2);
        if (param != null) {
            for (Map.Entry<String, Object> entity : param.JsonParams.entrySet()) {
                requestParams.addParameter(entity.getKey(), entity.getValue());
            }
        }
        LogUtil.e("Json_Request", requestParams.toString());
        // The call is tagged "post" so that a 403 replay goes back through Post with the same
        // parameters.
        return x.http().post(requestParams, new RequestJsonCallBack(new RequestDate(listener), url, "post", param));
    }

    public static <T> Callback.Cancelable login_Post(String url, RequestParams param,
                                            RequestListener listener) {

        if (!url.startsWith("http"))
            url = Cfg.loadStr("regUrl", "") + url;
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);
        requestParams.setMaxRetryCount(2);
        if (param != null) {
            for (Map.Entry<String, Object> entity : param.JsonParams.entrySet()) {
                requestParams.addParameter(entity.getKey(), entity.getValue());
            }
        }
        // Only the URL is logged so the credentials stay out of the log
        LogUtil.e("Json_Request", url);
        // The login uses its own RequestJsonCallBack, so its reply also passes through
        // handleResponse and reaches the login listener as the raw string.
        return x.http().post(requestParams, new RequestJsonCallBack(new RequestDate(listener), url, "post", param));
    }

    /**
     * Unlike Get and Post, this uses the URL exactly as given, with no regUrl prefix and no retry
     * count set.
     */
    public static <T> Callback.Cancelable UpLoadFile(String url, RequestParams param,
                                            RequestListener listener) {

        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);

        if (param != null) {
            for (Map.Entry<String, Object> entity : param.JsonParams.entrySet()) {
                // A File value is re-added as a new File built from its path. Each element of a
                // File[] is added under the same key as multipart/form-data, and any other value
                // is cast to String.
                if (entity.getValue() instanceof File)
                    // 文件
                    requestParams.addBodyParameter(entity.getKey(), new File(entity.getValue().toString()));
                else if (entity.getValue() instanceof File[])
                    // 多文件
                    for (File file : (File[]) entity.getValue())
                        requestParams.addBodyParameter(entity.getKey(), file, "multipart/form-data");
                else
                    // 文本
                    requestParams.addBodyParameter(entity.getKey(), (String) entity.getValue());

            }
        }
        LogUtil.e("Json_Request", requestParams.toString());
        // Forces a multipart body even when the map holds only text values.
        requestParams.setMultipart(true);

        return x.http().post(requestParams, new RequestJsonCallBack(new RequestDate(listener), url, "post", param));
    }

    public static <T> Callback.Cancelable DownLoadFile(String url, String savePath,
                                              RequestListener listener) {

        // 对 url 中的中文进行转码
        url = Uri.encode(url, "-![.:/,%?&=]");

        // Uri.encode leaves the listed characters untouched, so the scheme, slashes, query
        // delimiters and existing %XX escapes survive while other characters are percent-encoded.
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);

        // With auto-resume on, xUtils can continue a partly saved file at savePath instead of
        // starting over.
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(savePath);

        LogUtil.e("Json_Request", requestParams.toString());

        // No regUrl prefix is applied, so the URL must already be absolute.
        return x.http().get(requestParams, new RequestFileCallBack(new RequestDate(listener)));
    }
}
