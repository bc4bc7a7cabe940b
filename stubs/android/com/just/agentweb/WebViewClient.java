// Stand-in for the AgentWeb library (com.just.agentweb), not served by Maven Central: only the members this app calls.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * The view client given to {@link AgentWeb}. Web links load in the WebView. A link for another
 * app (tel:, intent:, an app's own scheme) is opened in that app after asking the user; when no
 * app takes it and unknown links are intercepted, it is dropped. A failed main page shows the
 * error view, if one was set.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;

    boolean mInterceptUnknownUrl;

    View mErrorView;

    // Requests for API 24+ reach this through the base class's shouldOverrideUrlLoading(WebView,
    // WebResourceRequest), so both forms take this path.
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        final Context context = view.getContext();
        final Intent intent;
        try {
            intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return mInterceptUnknownUrl;
        }
        // A page may only open what a browser could: no explicit component.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return mInterceptUnknownUrl;
        }
        if (mOpenOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("是否离开当前页面，打开其他应用？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(context, intent);
                        }
                    })
                    .show();
        } else {
            startOther(context, intent);
        }
        return true;
    }

    // Called for main-frame errors only (on API 23+ through the base class's newer overload).
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private static void startOther(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
