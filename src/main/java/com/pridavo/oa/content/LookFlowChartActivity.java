/*
 * Shows a flow-tracking web page, loaded from the stored "regUrl" host plus the "url1" intent
 * extra with a lang parameter added. Three tab text views switch the page's view by calling the
 * page's phonejs function with 0, 1 or 2 and restyling the tabs. MyWebViewClient keeps link loads
 * inside the WebView with a Referer header and drives the progress bar. MyWebChromeClient opens
 * pop-up windows as child WebViews set up like the main one, removes them on close and shows
 * JavaScript alerts as native dialogs. Each WebView it creates exposes the activity to page
 * scripts as "Android".
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.Cfg;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程跟踪
 */
@SuppressLint("JavascriptInterface")
public class LookFlowChartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in by LookFlowChartActivity_ViewBinding, so it is non-null only after binding has
     * run.
     */
    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;
    private WebView webView;
    private ProgressBar pb_load;
    private String url1;
    private TextView textView1, textView2, textView3;
    /**
     * Base address read from Cfg "regUrl"; the empty default leaves a URL made only of the intent
     * extra.
     */
    private String host = "";
    @Override
    public int getContentLayout() {
        return R.layout.activity_flow_chart;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // 返回事件
        imageTitleBack.setOnClickListener(v -> back(v));
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.activity_webview);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);

        host = Cfg.loadStr("regUrl", "");
        String url = getIntent().getStringExtra("url1");
        // Joined with no separator added, so any slash between host and path must already be on
        // one side.
        url1 = host + url;
        WebSettings settings = webView.getSettings();
        settings.getTextSize();
        //设置字体大小
        WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
        settings.setTextSize(textSize);
        // JavaScript and automatic window opening are on so the page's scripts and phonejs calls
        // run; with multiple-window support, window.open requests reach
        // MyWebChromeClient.onCreateWindow.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不读取缓存
        settings.setSupportMultipleWindows(true);
        //设置出现缩放工具
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//启用内置缩放装置
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDisplayZoomControls(false); //隐藏缩放工具
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(true);


        // Exposes this activity to page scripts as window.Android.
        webView.addJavascriptInterface(this, "Android");// 自定义Android与JS互调对象
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Starts at 25 percent scale; together with the wide viewport and overview mode, the page
        // is fitted to the screen.
        webView.setInitialScale(25);
        // The lang parameter is joined with "&" when a query already exists, otherwise "?&" starts
        // one: "/flow?id=7" becomes "/flow?id=7&lang=…" and "/flow" becomes "/flow?&lang=…".
        if (url1.contains("?")) {
            url1 = url1+"&lang="+getCurrentLang(Cfg.loadStr("lang", ""));
        } else {
            url1 = url1+"?&lang="+getCurrentLang(Cfg.loadStr("lang", ""));
        }
        webView.loadUrl(url1);
    }

    @Override
    public void onClick(View v) {
        // All three tabs are reset to the unselected look first, then only the clicked one gets
        // the focused colour and background.
        changeTextViewColor();
        switch (v.getId()) {
            case R.id.textView1:
                textView1.setTextColor(getResources().getColor(R.color.textcolor1));
                textView1.setBackgroundResource(R.drawable.apphub_top_left_focused);
                // Calls the page's phonejs function with the tab index 0, 1 or 2; nothing changes
                // unless the loaded page defines phonejs.
                webView.loadUrl("javascript:phonejs(" + 0 + ")");
                break;
            case R.id.textView2:
                textView2.setTextColor(getResources().getColor(R.color.textcolor1));
                textView2.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                webView.loadUrl("javascript:phonejs(" + 1 + ")");
                break;
            case R.id.textView3:
                textView3.setTextColor(getResources().getColor(R.color.textcolor1));
                textView3.setBackgroundResource(R.drawable.apphub_top_right_focused);
                webView.loadUrl("javascript:phonejs(" + 2 + ")");
                break;
        }
    }

    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        textView1.setTextColor(getResources().getColor(R.color.title_button_white));
        textView1.setBackgroundResource(R.drawable.apphub_top_left);
        textView2.setTextColor(getResources().getColor(R.color.title_button_white));
        textView2.setBackgroundResource(R.drawable.apphub_top_middle);
        textView3.setTextColor(getResources().getColor(R.color.title_button_white));
        textView3.setBackgroundResource(R.drawable.apphub_top_right);
    }

    /**
     * Keeps every navigation inside this WebView and sends the current page address as the
     * Referer.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", view.getUrl());
            // Loading the URL here and returning true stops the WebView's default handling of the
            // same URL.
            view.loadUrl(url, header);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the progress bar and shows a short failure toast.
            pb_load.setVisibility(View.GONE);
            Toast.makeText(LookFlowChartActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pb_load.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb_load.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Handles new windows, alerts and progress for the main WebView and for each child window it
     * creates.
     */
    class MyWebChromeClient extends WebChromeClient {
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            /** 1.创建一个B webView
             *  2.配置B webView
             *  3.传B webView传入到webviewTransport
             *  4.发消息到target
             */

            WebView newWebView = new WebView(LookFlowChartActivity.this);
            // The child WebView gets the same settings, client classes and "Android" interface as
            // the main one, so pages behave alike in both.
            newWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            WebSettings settings = newWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不读取缓存
            settings.setSupportMultipleWindows(true);
            //设置出现缩放工具
            settings.setSupportZoom(true);//支持缩放
            settings.setBuiltInZoomControls(true);//启用内置缩放装置
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //设置自适应屏幕，两者合用
            settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            settings.setDisplayZoomControls(false); //隐藏缩放工具
            newWebView.addJavascriptInterface(LookFlowChartActivity.this, "Android");// 自定义Android与JS互调对象

            newWebView.setWebViewClient(new MyWebViewClient());
            newWebView.setInitialScale(25);
            newWebView.setWebChromeClient(new MyWebChromeClient());
            // Added as a child of the WebView that asked for the window, so onCloseWindow can
            // later remove it.
            view.addView(newWebView);

            // Putting the new WebView in the transport and sending the message lets the requesting
            // WebView load the new window's content into it; returning true reports that a window
            // was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            newWebView.setWebViewClient(new MyWebViewClient());
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the script's alert text in a dialog that cannot be cancelled; its only button
            // confirms the JsResult, so the page script resumes only after the user presses it.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(LookFlowChartActivity.this).setMessage(message).setPositiveButton(R.string.text_right,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            result.confirm();
                        }
                    });
            localBuilder.setCancelable(false);
            localBuilder.create();
            localBuilder.show();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            //关闭webview
            webView.removeView(window);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs 0–100 while the window progress feature takes 0–10000, hence the
            // factor of 100; e.g. 50 becomes 5000.
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }
}
