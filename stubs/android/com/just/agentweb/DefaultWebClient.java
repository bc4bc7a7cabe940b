// Stand-in for the AgentWeb library (com.just.agentweb), not served by Maven Central: only the members this app calls.
package com.just.agentweb;

/**
 * Holds the choice of how a page link that belongs to another app is handled; the handling
 * itself is in {@link WebViewClient}.
 */
public final class DefaultWebClient {

    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        /** Ask the user before leaving for the other app. */
        ASK
    }
}
