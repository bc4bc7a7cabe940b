// Stand-in for the AgentWeb library (com.just.agentweb), not served by Maven Central: only the members this app calls.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A custom layout for the web page: the view to add to the parent and the WebView inside it.
 */
public interface IWebLayout {

    @NonNull
    ViewGroup getLayout();

    @Nullable
    WebView getWebView();
}
