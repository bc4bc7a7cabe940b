/*
 * Wraps CountDownTimer so callers give the total in seconds and receive each tick and the finish
 * through one listener.
 */
package com.jalnelor.chatdemo.utils;

import android.os.CountDownTimer;

/**
 * 倒计时：总时长以秒计，间隔以毫秒计，每个间隔和结束时通知监听器
 */
public class CountDownTool extends CountDownTimer {

    private ICountListener mListener;

    /**
     * @param seconds           总时长（秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public CountDownTool(long seconds, long countDownInterval, ICountListener listener) {
        // Seconds become milliseconds here; 60 seconds with an interval of 1000 starts the timer
        // at 60000 ms.
        super(seconds * 1000, countDownInterval);
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The listener must not be null, since both callbacks call it without a check.
        mListener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mListener.onFinish();
    }

    public interface ICountListener {
        /**
         * @param millisUntilFinished 剩余的毫秒数
         */
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
