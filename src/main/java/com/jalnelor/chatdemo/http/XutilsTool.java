/*
 * Static helpers that turn the JsonParams key/value map of a RequestParams into an xUtils request,
 * start it through x.http(), and return the Cancelable so callers can abort it. GET sends each
 * entry as a query parameter, while the POST and upload helpers add each entry as a multipart body
 * part and send File values as file parts. Results reach the caller through a RequestDate wrapper,
 * which each helper hands to a callback class chosen by the kind of request. PostHasProgress is
 * the exception: it passes the caller's xUtils ProgressCallback straight through.
 */
package com.jalnelor.chatdemo.http;

import android.content.Context;

import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestFileCallBack;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.LogUtil;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class XutilsTool {

	/*
	 * xUtils网络请求Request
	 */
	public static void RequestPost_Host(String mUrl, RequestParams params, RequestListener mRequestListener) {
		// Wraps the listener in a RequestDate and drops the returned Cancelable, so a request
		// started this way cannot be aborted by the caller.
		Post(mUrl, params, new RequestDate(mRequestListener));
	}

	public static void RequestGet(Context mContext, String mUrl, RequestParams params,
			RequestListener mRequestListener) {
		RequestGet(mContext, mUrl, params, new RequestDate(mRequestListener));

	}

	public static <T> Callback.Cancelable RequestGet(Context mContext, String mUrl, RequestParams params,
			RequestDate mRequestDate) {
		org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(mUrl);
		// 5 s connect timeout and up to 2 retries; a null params sends the bare URL with no query
		// parameters.
		request.setConnectTimeout(5000);
		request.setMaxRetryCount(2);
		if (params != null) {
			for (Map.Entry<String, Object> param : params.JsonParams.entrySet()) {
				String key = param.getKey();
				request.addParameter(key, param.getValue());
			}
		}

		LogUtil.e("Json_Request", request.toString());
		request.setMultipart(true);
		// The JSON callback receives mRequestDate, which carries the caller's listener.
		return x.http().get(request, new RequestJsonCallBack(mRequestDate));
	}

	public static <T> Callback.Cancelable Post(String mUrl, RequestParams params, RequestDate mRequestDate) {
		org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(mUrl);
		request.setMaxRetryCount(2);
		if (params != null) {
			for (Map.Entry<String, Object> param : params.JsonParams.entrySet()) {
				String key = param.getKey();
				// File values become file parts, and any other value is passed on as a plain body
				// parameter.
				if (param.getValue() instanceof File) {
					request.addBodyParameter(key, new File(param.getValue().toString()), "multipart/form-data");
				}else{
					request.addBodyParameter(key, param.getValue(), "multipart/form-data");
				}
			}
		}

		LogUtil.e("Json_Request", request.toString());
		request.setMultipart(true);
		return x.http().post(request, new RequestJsonCallBack(mRequestDate));

	}

	public static <T> Callback.Cancelable PostHasProgress(String mUrl, RequestParams params,
			Callback.ProgressCallback callback) {
		org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(mUrl);
		request.setMaxRetryCount(2);
		if (params != null) {
			for (Map.Entry<String, Object> param : params.JsonParams.entrySet()) {
				String key = param.getKey();
				if (param.getValue() instanceof File) {
					request.addBodyParameter(key, new File(param.getValue().toString()), "multipart/form-data");
				}else{
					request.addBodyParameter(key, param.getValue(), "multipart/form-data");
				}
			}
		}

		LogUtil.e("Json_Request", request.toString());
		request.setMultipart(true);
		// The caller's ProgressCallback receives upload progress and the result directly from
		// xUtils, with no RequestDate in between.
		return x.http().post(request, callback);

	}


	/**
	 * 上传文件
	 * 
	 * @param mUrl
	 * @param params
	 * @param mRequestDate
	 * @return
	 */
	public static <T> Callback.Cancelable UpLoadFile(String mUrl, RequestParams params, RequestDate mRequestDate) {

		org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(mUrl);
		if (params != null) {
			for (Map.Entry<String, Object> param : params.JsonParams.entrySet()) {
				String key = param.getKey();
				if (param.getValue() instanceof File) {
					request.addBodyParameter(key, new File(param.getValue().toString()), "multipart/form-data");
				}else{
					// Non-File values are cast to String here, so any other value type throws
					// ClassCastException before the request is sent.
					request.addBodyParameter(key,(String) param.getValue(), "multipart/form-data");
				}
			}
		}
		request.setMultipart(true);
		// Long 120 s connect timeout for uploads; unlike Post, no retry count is set.
		request.setConnectTimeout(120000);
		return x.http().post(request, new RequestFileDownCallBack(mRequestDate));
	}

	/**
	 * 下载文件的接口
	 * 
	 * @param mUrl
	 * @param path
	 *            文件的存储路径
	 * @param mRequestDate
	 * @return
	 */
	public static <T> Callback.Cancelable DownLoadFile(String mUrl, String path, RequestDate mRequestDate) {
		org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(mUrl);
		// 启用断点续传
		request.setAutoResume(true);
		// The downloaded file is written to path, and RequestFileCallBack reports the outcome to
		// mRequestDate.
		request.setSaveFilePath(path);
		return x.http().get(request, new RequestFileCallBack(mRequestDate));
	}

}
