/*
 * Holds at most one MediaPlayer for voice messages in a single process-wide instance, plus the
 * AudioManager used to route output. playSound releases any earlier player before it creates a new
 * one, prepares it asynchronously and starts it once it is ready, so starting a clip cuts off the
 * one before. The completion listener is also the end signal when playback fails or the data
 * source cannot be set.
 */
package com.jalnelor.chatdemo.ui.widget.audioview;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pridavo.oa.utils.LogUtil;

import java.io.IOException;

/**
 * 语音消息的播放（同一时间只放一条），以及听筒/扬声器的切换
 */
public class MediaPlayerManager {

    private static MediaPlayerManager sManager;

    private AudioManager mAudioManager;
    private MediaPlayer mPlayer;

    private MediaPlayerManager(Context context) {
        // The application context keeps the singleton from holding on to whichever Activity asked
        // for it first.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized MediaPlayerManager getManager(Context context) {
        if (sManager == null) {
            sManager = new MediaPlayerManager(context);
        }
        return sManager;
    }

    /**
     * 播放本地文件或网络地址；播完或出错时调 listener
     */
    public void playSound(String path, final MediaPlayer.OnCompletionListener listener) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(listener);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not call
                // onCompletion again and the listener runs once.
                listener.onCompletion(mp);
                return true;
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtil.e("MediaPlayerManager", "play failed: " + e.getMessage());
            // Reported as a completion so callers can reset their playing state the same way as
            // after a normal finish.
            listener.onCompletion(mPlayer);
        }
    }

    public void stop() {
        // Stopping keeps the player allocated; release frees it, and the next playSound does so
        // too.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 插入耳机：声音从耳机出
     */
    public void changeToHeadset() {
        mAudioManager.setSpeakerphoneOn(false);
    }

    /**
     * 拔出耳机：声音从扬声器出
     */
    public void changeToSpeaker() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
    }
}
