/*
 * Turns the text reply of a GET or POST started by XutilsTool into one listener call. A reply is
 * passed on as the raw string, or is parsed by fastjson into the handle's class when one is set.
 * Failures reach onFailure as a RequestException with a negative code. An HTTP 403 instead starts
 * a fresh login with the credentials saved in Cfg and stores the new session cookie. It then
 * replays the original URL, method and parameters through XutilsTool, so the caller's listener
 * hears only how that replay or the login turns out.
 */
package com.pridavo.oa.http;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;

import java.net.HttpCookie;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.cookie.DbCookieStore;

public class RequestJsonCallBack implements Callback.CommonCallback<String> {

    private RequestListener mListener = null;

    private Class<?> mClass = null;
    private RequestDate handle;

    /**
     * These three request fields are kept only so that a 403 can replay the exact request in
     * reTry.
     */
    private String url = "";
    private RequestParams params = null;
    private String method;

    public RequestJsonCallBack(RequestDate handle, String url, String method, RequestParams params) {
        mListener = handle.mListener;
        mClass = handle.mClass;
        this.url = url;
        this.handle = handle;
        this.params = params;
        this.method = method;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only an HttpException carries a status code; every other exception falls through to the
        // network error below.
        if (ex instanceof HttpException) {
            // Session expired: log in again and retry the request
            if (((HttpException) ex).getErrorCode().equals("403")) {
                // The listener is not told of this failure. It hears from the replayed request
                // or from a failed login, so the dialog is closed here.
                DialogUtil.getInstance().dismissProgressDialog();
                login(url, method, params, mListener);
                return;
            }
        }
        LogUtil.e("Json_CallBack", "_NETWORK_ERROR");
        // Any error other than a 403 reports NETWORK_ERROR (-1) without the toast that
        // handleResponse shows for a null reply.
        mListener.onFailure(new RequestException(NETWORK_ERROR));
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e("Json_CallBack", "-----> " + url + "  result :" + result);
        handleResponse(result);
    }

    /**
     * Codes placed in RequestException: -1 for no reply or a transport failure, -2 when parsing
     * yields null, and -3 when parsing or the listener's own onSuccess throws.
     */
    protected final int NETWORK_ERROR = -1;
    protected final int JSON_ERROR = -2;
    protected final int OTHER_ERROR = -3;

    private void handleResponse(Object response) {
        if (response == null) {
            LogUtil.e("Json_CallBack", "_NETWORK_ERROR");
            Toast.makeText(MyApplication.getInstance(), "获取网络数据错误", Toast.LENGTH_SHORT).show();
            mListener.onFailure(new RequestException(NETWORK_ERROR));
            return;
        }
        try {
            // XutilsTool always builds its handle with RequestDate(listener), so requests started
            // there get the reply string unchanged.
            if (mClass == null) {
                mListener.onSuccess(response.toString());
            } else {
                Object obj = JSON.parseObject(response.toString(), mClass);
                // A null parse result is reported as JSON_ERROR rather than handed to the
                // listener.
                if (obj != null) {
                    mListener.onSuccess(obj);
                } else {
                    LogUtil.e("Json_CallBack", "_JSON_ERROR");
                    Toast.makeText(MyApplication.getInstance(), "网络数据错误", Toast.LENGTH_SHORT).show();
                    mListener.onFailure(new RequestException(JSON_ERROR));
                }
            }
        } catch (Exception e) {
            // This catch also covers exceptions thrown inside the listener's onSuccess, so a
            // listener whose onSuccess throws then receives onFailure with OTHER_ERROR as well.
            LogUtil.e("Json_CallBack", "_OTHER_ERROR");
            mListener.onFailure(new RequestException(OTHER_ERROR));
        }
    }

    /**
     * Builds the login form from values saved in Cfg, with the username read from the key
     * "byname". On success it refreshes the session and calls reTry; a failed login is passed
     * straight to the original listener.
     */
    public  void  login(final String url, final String method, final RequestParams params, final RequestListener listener) {
        RequestParams loginParams = new RequestParams();
        loginParams.put("username", Cfg.loadStr("byname", ""));
        loginParams.put("password", Cfg.loadStr("password", ""));
        loginParams.put("loginId", Cfg.loadStr("companyId", ""));
        loginParams.put("userAgent", "mobile");
        final String host = Cfg.loadStr("regUrl", "");

        XutilsTool.login_Post(host + Info.LoginUrl, loginParams, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                // The new session cookie lands in xUtils' cookie store. A cookie named JSESSIONID1
                // is copied into Cfg under the key JSESSIONID, and if none matches, the saved
                // value is left as it was.
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                for (HttpCookie cookie : cookies) {
                    if ("JSESSIONID1".equals(cookie.getName())) {
                        Cfg.saveStr("JSESSIONID", cookie.getValue());
                    }
                }
                // The cookie sync runs before reTry, so the replayed request goes out only after
                // the new session has been saved and synced.
                BaseActivity.synCookies(host);
                reTry(url, method, params, listener);
            }

            @Override
            public void onFailure(Object object) {
                listener.onFailure(object);
            }
        });

    }

    /**
     * Only the exact string "get" replays as a GET; every other method string goes through Post.
     */
    public void reTry(String url, String method, com.pridavo.oa.http.RequestParams params, RequestListener listener) {
        if (method.equals("get"))
            XutilsTool.Get(url, params, listener);
        else
            XutilsTool.Post(url, params, listener);
    }

}
