// Stand-in for the Tencent Xinge push SDK (com.tencent.android.tpush), not served by Maven Central: only the members this app calls.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push receiver. The push service delivers a text message as a broadcast to the
 * receiver the app declares (action com.tencent.android.xg.vip.action.PUSH_MESSAGE, the message's
 * title and content as the extras "title" and "content"); nothing is delivered here by itself.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
