// Stand-in for the AgentWeb library (com.just.agentweb), not served by Maven Central: only the members this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * A WebView (alone, or inside the caller's web layout) added to a parent view, with the given
 * clients, an optional loading bar and error view, and JavaScript objects. Built with {@link #with}, then {@link #ready()} and
 * {@link #go(String)}.
 */
public class AgentWeb {

    private static final String TAG = "AgentWeb";

    public enum SecurityType {
        /** Only objects whose methods are marked {@link JavascriptInterface} are given to pages. */
        STRICT_CHECK
    }

    private final WebView mWebView;

    private final SecurityType mSecurityType;

    private AgentWeb(WebView webView, SecurityType securityType) {
        mWebView = webView;
        mSecurityType = securityType;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Turns on what pages and the JavaScript objects need: JavaScript and DOM storage.
     */
    public AgentWeb ready() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings(mWebView.getSettings());
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public class WebCreator {

        WebCreator() {
        }

        public WebView getWebView() {
            return mWebView;
        }
    }

    public class JsAccessEntrace {

        JsAccessEntrace() {
        }

        /**
         * Calls the page's global function with the given strings as its arguments, e.g.
         * quickCallJs("f", "a") runs f("a"). Call it on the main thread.
         */
        public void quickCallJs(String method, String... params) {
            StringBuilder script = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(JSONObject.quote(params[i]));
            }
            script.append(')');
            mWebView.evaluateJavascript(script.toString(), null);
        }
    }

    public static class AgentWebSettings {

        private final WebSettings mWebSettings;

        AgentWebSettings(WebSettings webSettings) {
            mWebSettings = webSettings;
        }

        public WebSettings getWebSettings() {
            return mWebSettings;
        }
    }

    public class JsInterfaceHolder {

        JsInterfaceHolder() {
        }

        /**
         * Makes the object reachable from page scripts under the given global name.
         */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (mSecurityType == SecurityType.STRICT_CHECK && !hasJsMethod(object)) {
                Log.w(TAG, "not added, no @JavascriptInterface method: " + name);
                return this;
            }
            mWebView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsMethod(Object object) {
            for (Method method : object.getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class AgentBuilder {

        private final Activity mActivity;

        private ViewGroup mParent;

        private ViewGroup.LayoutParams mLayoutParams;

        private IWebLayout mWebLayout;

        private boolean mIndicator;

        private WebChromeClient mWebChromeClient;

        private WebViewClient mWebViewClient;

        private int mErrorLayout;

        private int mErrorClickId = -1;

        private SecurityType mSecurityType;

        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;

        private boolean mInterceptUnknownUrl;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * A layout of the caller's own to hold the page: its view goes into the parent and its
         * WebView shows the page (a new WebView is added to it when it has none).
         */
        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            mWebLayout = webLayout;
            return this;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        /**
         * The layout shown over the page when the main page fails to load. A click on the view
         * with clickId (on the whole layout when clickId is -1) hides it and reloads.
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            mErrorLayout = layoutRes;
            mErrorClickId = clickId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            mSecurityType = securityType;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mOpenOtherPageWays = ways;
            return this;
        }

        /** Links that no app can open are dropped instead of being loaded by the WebView. */
        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            FrameLayout container = new FrameLayout(mActivity);
            final WebView webView;
            if (mWebLayout != null) {
                container.addView(mWebLayout.getLayout(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mWebLayout.getWebView() != null) {
                    webView = mWebLayout.getWebView();
                } else {
                    webView = new WebView(mActivity);
                    mWebLayout.getLayout().addView(webView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                webView = new WebView(mActivity);
                container.addView(webView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            WebViewClient viewClient = mWebViewClient != null ? mWebViewClient : new WebViewClient();
            viewClient.mOpenOtherPageWays = mOpenOtherPageWays;
            viewClient.mInterceptUnknownUrl = mInterceptUnknownUrl;
            if (mErrorLayout != 0) {
                final View errorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, container, false);
                errorView.setVisibility(View.GONE);
                container.addView(errorView);
                View clickView = mErrorClickId == -1 ? errorView : errorView.findViewById(mErrorClickId);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        webView.reload();
                    }
                });
                viewClient.mErrorView = errorView;
            }
            webView.setWebViewClient(viewClient);

            WebChromeClient chromeClient = mWebChromeClient != null ? mWebChromeClient : new WebChromeClient();
            if (mIndicator) {
                ProgressBar indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                indicator.setMax(100);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                        mActivity.getResources().getDisplayMetrics());
                container.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                chromeClient.mIndicator = indicator;
            }
            webView.setWebChromeClient(chromeClient);

            mParent.addView(container, mLayoutParams);
            return new AgentWeb(webView, mSecurityType);
        }
    }
}
