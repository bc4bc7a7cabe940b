/*
 * Only the text-message callback is overridden. Each message builds a fresh NotificationUtils from
 * the given context and hands it the title and content, so nothing is kept between messages.
 */
package com.pridavo.oa.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送收到的消息以通知显示(标题、内容)，点开进入主界面
 */
public class XGMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        new NotificationUtils(context).sendNotification(message.getTitle(), message.getContent());
    }
}
