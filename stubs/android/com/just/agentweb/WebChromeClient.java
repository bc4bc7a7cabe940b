// Stand-in for the AgentWeb library (com.just.agentweb), not served by Maven Central: only the members this app calls.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The chrome client given to {@link AgentWeb}: a plain android.webkit.WebChromeClient that also
 * moves the page's loading indicator, when there is one.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    ProgressBar mIndicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
