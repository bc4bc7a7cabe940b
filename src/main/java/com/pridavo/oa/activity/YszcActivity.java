/*
 * Shows the privacy-policy screen: once the base class has inflated activity_yszc, it sets the
 * title bar, wires the back button and loads a bundled HTML asset into a WebView with JavaScript
 * enabled.
 */
package com.pridavo.oa.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;

/**
 * 隐私政策
 */
public class YszcActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_yszc;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("隐私政策");
        setBack(view -> back(view));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/yszc3.html");
    }


}
