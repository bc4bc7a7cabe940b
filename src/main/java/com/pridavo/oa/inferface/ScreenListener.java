/*
 * Watches screen-on, screen-off and user-present broadcasts through a receiver registered at run
 * time and forwards each to one ScreenStateListener. begin stores the listener and registers the
 * receiver once; unregisterListener removes it. State lives in two fields, and a null receiver
 * means nothing is registered.
 */
package com.pridavo.oa.inferface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕点亮、熄灭和解锁。begin 注册广播,unregisterListener 注销(可重复调用)。
 */
public class ScreenListener {

    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        // Replaced on every call, so a second begin switches the listener without registering a
        // second receiver.
        mScreenStateListener = listener;
        // The null check keeps to a single registration; registering another receiver would
        // deliver each broadcast twice.
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Uses the context from the constructor, which unregisterListener also uses, since a
            // receiver is removed from the context it was registered on.
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    public void unregisterListener() {
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
            // Cleared so a later begin registers afresh and a repeated call here does nothing.
            mScreenReceiver = null;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than the three are ignored; the call goes to the listener set by the
            // latest begin.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
