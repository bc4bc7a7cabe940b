/*
 * Shows the page named by the "url" extra in a plain WebView with JavaScript and DOM storage on,
 * and runs AMap assistant location while the screen is open. File inputs on the page are
 * redirected to a system image picker. The chrome client stores the page's callback in
 * uploadMessage or uploadMessageAboveL, and openImageChooserActivity starts the picker.
 * onActivityResult then hands the picked URI or URIs back and clears the field. Back first walks
 * the WebView history; location is stopped on exit and again in onDestroy.
 */
package com.pridavo.oa.content;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amap.api.location.AMapLocationClient;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;

/**
 * 描述：    web界面
 */

public class WebActivity2 extends BaseActivity{

    private WebView webView;
    /**
     * Request code that links the picker started in openImageChooserActivity to onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Callback for the single-URI chooser path, held until a picker result arrives.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, which takes an array of URIs.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    String url;
    AMapLocationClient mapLocationClient;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        url = getIntent().getStringExtra("url");//从跳转页面传过来的url地址
        mapLocationClient = new AMapLocationClient(this);
        mapLocationClient.startAssistantLocation();

        webView = (WebView) findViewById(R.id.activity_webview);
        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDomStorageEnabled(true);

        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setBlockNetworkImage(false);

        webView.loadUrl(url);   //加载url

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an HTTPS page may not load HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            // 拦截网页的文件选择，改为打开图片选择器，选中的文件通过onActivityResult()回传
            public void openFileChooser(ValueCallback<Uri> valueCallback) {

                uploadMessage = valueCallback;
                openImageChooserActivity();

            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {

                uploadMessage = valueCallback;
                openImageChooserActivity();

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                uploadMessage = valueCallback;
                openImageChooserActivity();

            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                    filePathCallback, FileChooserParams fileChooserParams) {

                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                // Returning true means the app will answer through filePathCallback, which
                // onActivityResultAboveL does once, with null when nothing was picked.
                return true;

            }



        });



    }

    public void initTitleBar() {
        setBack(view -> {
            back(view);
        });


        String title = getIntent().getStringExtra("title");
        setTitlebarTitle(title);

    }

    /*
      * 打开图片选择器
      * */
    private void openImageChooserActivity() {
        // CATEGORY_OPENABLE asks only for content that can be opened as a stream, limited here to
        // image MIME types.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE); //FILE_CHOOSER_RESULT_CODE 请求码
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {

            webView.goBack();
        } else {
            // Location is stopped before finish; onDestroy stops it again and then releases the
            // client.
            mapLocationClient.stopAssistantLocation();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mapLocationClient != null) {
            mapLocationClient.stopAssistantLocation();
            mapLocationClient.onDestroy();
        }
        super.onDestroy();
    }


     /*
         * 图片回显
         * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a result, for example when the callback was already answered.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent gives null, which still releases the page's
            // callback; when both callbacks are set, the array one is served.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // Results stay null on cancel, and null is passed to the page to mean no file was chosen.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // With multiple selection, each clip item contributes one URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }

                }
                // A non-null data string replaces the clip-data array with a one-element array, so
                // when both are present only the data URI is delivered.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The field is cleared after use so a later result is not delivered to the same callback
        // again.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_webview2;
    }

}
