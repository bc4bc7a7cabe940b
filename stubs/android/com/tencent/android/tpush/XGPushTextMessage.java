// Stand-in for the Tencent Xinge push SDK (com.tencent.android.tpush), not served by Maven Central: only the members this app calls.
package com.tencent.android.tpush;

/**
 * A text message delivered by the push service.
 */
public class XGPushTextMessage {

    private final String title;
    private final String content;

    XGPushTextMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
