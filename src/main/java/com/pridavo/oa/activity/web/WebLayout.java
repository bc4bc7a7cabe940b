/*
 * Gives the web component a custom container: a refresh layout inflated from a layout resource,
 * plus the WebView inside it. The constructor inflates once and looks up the WebView. getLayout
 * and getWebView return those same objects on every call.
 */
package com.pridavo.oa.activity.web;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pridavo.oa.R;

/**
 * 用户自定义IWebLayout
 */
public class WebLayout implements IWebLayout {

    private Activity mActivity;

    private final TwinklingRefreshLayout mTwinklingRefreshLayout;

    private WebView mWebView = null;

    public WebLayout(Activity activity) {

        mActivity = activity;
        // Inflated with no parent, so the XML root's layout params are not applied here.
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        mTwinklingRefreshLayout.setPureScrollModeOn();

        // Null if the inflated layout has no view with this id, which is why getWebView is
        // nullable.
        mWebView = (WebView) mTwinklingRefreshLayout.findViewById(R.id.webView);


    }


    @Override
    public @NonNull
    ViewGroup getLayout() {
        return mTwinklingRefreshLayout;
    }


    @Override
    public @Nullable
    WebView getWebView() {
        return mWebView;
    }


}
