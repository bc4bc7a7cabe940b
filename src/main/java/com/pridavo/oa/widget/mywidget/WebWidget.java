/*
 * Shows a header card (icon, title, a "more" link and a hidden "new" link) above an embedded
 * WebView, and fills both from a JSON descriptor and a page path that is appended to the stored
 * "regUrl" base. The constructor calls getView, which finds the child views and then calls
 * setData, so every view is bound before settings are applied and the page is loaded. The page's
 * script can call the @JavascriptInterface methods under the name "Android" to open native
 * screens, and the "more" link picks its screen by the descriptor's "data" key. MyWebViewClient
 * keeps same-site links inside the WebView and passes other links to the system, while
 * MyWebChomeClient creates child WebViews for pop-up windows and turns script alerts into native
 * dialogs.
 */
package com.pridavo.oa.widget.mywidget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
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

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.content.WebActivity;
import com.pridavo.oa.content.cahe.CheckListActivity;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

/**
 * 内嵌网页的控件
 */
@SuppressLint("JavascriptInterface")
public class WebWidget extends LinearLayout {
    /**
     * Root of the inflated layout. It is added to this LinearLayout only after setData has
     * configured it.
     */
    View view;
    TextView title;//标题
    TextView more;//标题头右边布局的 更多
    TextView add;//标题头右边布局的 新建
    TextView nodata;//是否有数据
    ImageView icon;//图标
    Context context;//上下文
    WebView webView;
    /**
     * Path relative to the "regUrl" base. It is joined to the base by plain concatenation.
     */
    String url = "";
    ProgressBar progressBar;
    /**
     * Descriptor read for "img", "name" and "data". It is read again on every click and bridge
     * call, so it must stay non-null for the widget's lifetime.
     */
    JSONObject object;


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebWidget(Context context, String url, JSONObject object) {
        super(context);
        this.context = context;
        this.url = url;
        this.object = object;
        getView(context);
    }


    /**
     * Runs once from getView. It fills the header, wires the "more" listener, then configures the
     * WebView and starts the first page load.
     */
    private void setData() {
        String regUrl = Cfg.loadStr("regUrl", "");
        UtilsTool.imageload(getContext(), icon, regUrl + object.getString("img"));
        title.setText(object.getString("name"));
        more.setText("更多");
        setMoreListener();
        add.setText("新建");
        add.setVisibility(View.GONE);
        // The "more" link stays visible for every "data" value except "safeManager".
        if ("safeManager".equals(object.getString("data"))) {
            more.setVisibility(View.GONE);
        }
        String fullUrl = regUrl + url;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //字体大小
        settings.getTextSize();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With multiple-window support on, window.open calls from the page reach
        // MyWebChomeClient.onCreateWindow instead of replacing the current page.
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(true);//支持手势对页面进行缩放（但是不显示缩放的按钮，只能用手势）
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // Exposes this widget to page script as "Android", so only the @JavascriptInterface
        // methods below can be called from JavaScript.
        webView.addJavascriptInterface(this, "Android");
        webView.setWebChromeClient(new MyWebChomeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setInitialScale(25);
        webView.loadUrl(fullUrl);
    }

    /**
     * Page callback that opens the check list in "widget" mode. value1 is passed as "gridid" and
     * value2 as "time".
     */
    @JavascriptInterface
    public void Xunjian(String value1, String value2) {
        Intent intent = new Intent(context, CheckListActivity.class);
        intent.putExtra("title", object.getString("name"));
        intent.putExtra("type", "widget");
        intent.putExtra("time", value2);
        intent.putExtra("gridid", value1);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void Safe(String value1) {

    }

    @JavascriptInterface
    public void Shijian(String value1, String value2, String value3, String value4) {

    }

    /**
     * Opens the list page only when the value is exactly "ok". Null, empty and any other value do
     * nothing, and the isEmpty check keeps a null away from equals.
     */
    @JavascriptInterface
    public void Jifen(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("ok")) {
                String regUrl = Cfg.loadStr("regUrl", "");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", object.getString("name"));
                intent.putExtra("url", regUrl + "/street/excellentlistH5");
                context.startActivity(intent);
            }

        }
    }


    private void setMoreListener() {
        more.setOnClickListener(onClickListener);
    }

    /**
     * Chooses the destination from the descriptor's "data" key. A switch on a String throws
     * NullPointerException when the key is missing, and "gridEvent_Count" and unknown keys start
     * nothing.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String data = object.getString("data");
            Intent intent = new Intent();
            String regUrl = Cfg.loadStr("regUrl", "");
            switch (data) {
                case "population":
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", object.getString("name"));
                    intent.putExtra("url", regUrl + "/street/populationsH5");
                    context.startActivity(intent);
                    break;
                case "safeManager":
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", object.getString("name"));
                    intent.putExtra("url", regUrl + "/street/stoneGardenFigure");
                    context.startActivity(intent);
                    break;
                case "gridCheck_Count":
                    intent.setClass(context, CheckListActivity.class);
                    intent.putExtra("title", object.getString("name"));
                    intent.putExtra("type", "all");
                    context.startActivity(intent);
                    break;
                case "gridEvent_Count":

                    break;
                case "partyBranch":
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", object.getString("name"));
                    intent.putExtra("url", regUrl + "/street/excellentlistH5");
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    private void getView(Context context) {
        // Inflated with no parent, so the layout's root layout params are not applied until
        // addView attaches it below.
        view = LayoutInflater.from(context).inflate(R.layout.widget_layout_web, null);
        title = (TextView) view.findViewById(R.id.title);
        more = (TextView) view.findViewById(R.id.more);
        add = (TextView) view.findViewById(R.id.add);
        icon = (ImageView) view.findViewById(R.id.image);
        nodata = (TextView) view.findViewById(R.id.mlv_myWorks_default);
        webView = (WebView) view.findViewById(R.id.widget_web);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_load);
        setData();
        addView(view);
    }

    /**
     * Page client shared by the main WebView and every pop-up WebView created in onCreateWindow.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isOwnSite(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the start succeed even when context is not an Activity. If no
                    // app can handle the URL, a load-failure toast is shown.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        private boolean isOwnSite(String url) {
            Uri base = Uri.parse(Cfg.loadStr("regUrl", ""));
            Uri target = Uri.parse(url);
            return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                    && TextUtils.equals(base.getScheme(), target.getScheme()) && base.getPort() == target.getPort();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Chrome client that turns window.open into child WebViews and script alerts into native
     * dialogs.
     */
    class MyWebChomeClient extends WebChromeClient {
        @Override
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            final WebView webView = new WebView(context);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.addJavascriptInterface(WebWidget.this, "Android");
            webView.setWebChromeClient(new MyWebChomeClient());
            webView.setWebViewClient(new MyWebViewClient());
            webView.setInitialScale(25);
            view.addView(webView);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView);
            resultMsg.sendToTarget();
            webView.setWebViewClient(new MyWebViewClient());
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(R.string.text_right, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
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
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
