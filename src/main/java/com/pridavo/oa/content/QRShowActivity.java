/*
 * Shows the result of a QR scan passed in the "data" extra. Text that isWebUrl accepts as http or
 * https is loaded in a WebView; anything else is shown as plain text and the WebView is hidden.
 * MyWebViewClient keeps navigation inside the view and toggles the progress bar around each load.
 * After every finished page it runs a script that hands the page text and first image to a
 * JavaScript bridge.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;

@SuppressLint("ResourceAsColor")
public class QRShowActivity extends BaseActivity {
    private TextView mTitle, result;
    private WebView webView;
    private ProgressBar pb_load;
    @Override
    public int getContentLayout() {
        return R.layout.activity_gapp_look_qr;
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.textTitleName);
        result = (TextView) findViewById(R.id.look_qr_result);
        webView = (WebView) findViewById(R.id.webview);
        pb_load=(ProgressBar)findViewById(R.id.pb_load);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new MyWebViewClient());
        // Starts at 25 percent scale. Together with the wide viewport and overview mode this fits
        // wide pages onto the screen, and zooming stays available through gestures while the
        // on-screen controls are hidden.
        webView.setInitialScale(25);
        mTitle.setText(R.string.sacnResult);
        String dataStr = getIntent().getStringExtra("data");
        if (!isWebUrl(dataStr)) {
            pb_load.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
            result.setText(dataStr);
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            result.setVisibility(View.GONE);
            webView.loadUrl(dataStr);
        }


    }

    /**
     * Null or empty input gives false. The scheme is compared ignoring case, so "HTTP:..." passes
     * while "tel:123" or "ftp:..." does not.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Returns true for every URL, so the WebView never passes navigation on. http and https
         * links load in this same view, and any other scheme is dropped.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }
        /**
         * Hides the progress bar and shows the scan-failure toast for a load error reported
         * through this callback.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pb_load.setVisibility(View.GONE);
            Toast.makeText(QRShowActivity.this,R.string.scanFail,Toast.LENGTH_SHORT).show();

        }
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pb_load.setVisibility(View.VISIBLE);
        }
        /**
         * Hides the progress bar that onPageStarted showed, then injects the extraction script
         * into the loaded page.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb_load.setVisibility(View.GONE);
        // Passes the page's body text and the src of the first img to window.Android.showContext.
        // Tags, &nbsp; and all whitespace are stripped from the text.
        String script = "javascript:window.Android.showContext(document.getElementsByTagName('body')[0].innerHTML.replace(/<.+?>/gim,'').replace(/<\\/?[^>]*>/g,'').replace(/[ | ]*\\n/g,'\\n').replace(/\\n[\\s| | ]*\\r/g,'\\n').replace(/&nbsp;/ig,'').replace(/\\s/g,''), document.getElementsByTagName('img')[0].src);";

        view.loadUrl(script);
        }
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

}
