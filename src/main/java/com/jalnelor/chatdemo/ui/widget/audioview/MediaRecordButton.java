/*
 * A push-to-talk button that drives a MediaRecorder from its own touch events. A press creates the
 * recorder and writes to a new timestamped .aac file. Dragging above the button's top edge marks
 * the take as cancelled. Lifting the finger, or losing the gesture, stops the recorder, then
 * either deletes the file or hands its path and length to the listener. A non-null mRecorder means
 * a recording is in progress, and every stop path releases it and sets it to null.
 */
package com.jalnelor.chatdemo.ui.widget.audioview;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.utils.CustomToast;
import com.pridavo.oa.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话：按下开始录音（AAC，存到 ChatConst.voice_dir），松开结束并交给 OnRecordListener；
 * 手指上滑到按钮外松开则取消，不足 1 秒的录音丢弃
 */
public class MediaRecordButton extends AppCompatButton {

    /**
     * Minimum length in milliseconds; shorter takes are deleted and the user sees a toast.
     */
    private static final long MIN_DURATION = 1000;

    private MediaRecorder mRecorder;
    private String mPath;
    private long mStartTime;
    /**
     * Set by finger movement and read when the finger lifts; reset at the start of each recording.
     */
    private boolean mCancel;
    private OnRecordListener mListener;

    public MediaRecordButton(Context context) {
        this(context, null);
    }

    public MediaRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.chat_record_press);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                // Returning true on DOWN is what makes the later MOVE and UP events of the gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    // Only the vertical position counts: moving sideways out of the button does
                    // not cancel, while any point above its top edge does.
                    mCancel = event.getY() < 0;
                    setText(mCancel ? R.string.chat_record_cancel : R.string.chat_record_release);
                }
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(mCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // If a parent or the system takes over the gesture, the recording is always
                // discarded.
                stopRecord(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        if (mListener != null) {
            // The listener hears onRecordStart before the recorder is set up, so it is called even
            // when recording then fails.
            mListener.onRecordStart();
        }
        File dir = new File(ChatConst.voice_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // voice_dir is joined directly to the file name, so it must end with a path separator.
        mPath = ChatConst.voice_dir + System.currentTimeMillis() + ".aac";
        mCancel = false;
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // 没有录音权限或麦克风被占用
            LogUtil.e("MediaRecordButton", "record failed: " + e.getMessage());
            // Setting mRecorder back to null makes the MOVE and UP events of this gesture do
            // nothing, since both check it.
            mRecorder.release();
            mRecorder = null;
            CustomToast.showToast(getContext(), R.string.chat_record_fail);
            return;
        }
        // Timing starts only after start succeeds, so setup time is not counted.
        mStartTime = System.currentTimeMillis();
        setText(R.string.chat_record_release);
    }

    private void stopRecord(boolean cancel) {
        if (mRecorder == null) {
            return;
        }
        // Measured before stopping; a press held for 1500 ms reaches the listener as 1.5 seconds.
        long duration = System.currentTimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会失败，文件不可用
            cancel = true;
        }
        mRecorder.release();
        mRecorder = null;
        setText(R.string.chat_record_press);

        // Checked only when not already cancelled, so a cancelled take gets no "too short" toast;
        // 999 ms is dropped and 1000 ms is kept.
        if (!cancel && duration < MIN_DURATION) {
            CustomToast.showToast(getContext(), R.string.chat_record_short);
            cancel = true;
        }
        if (cancel) {
            // Reached for all three cases: cancelled by the user, a failed stop, or too short.
            new File(mPath).delete();
        } else if (mListener != null) {
            mListener.onRecordFinish(duration / 1000f, mPath);
        }
    }

    public interface OnRecordListener {
        /** 开始录音 */
        void onRecordStart();

        /**
         * @param seconds 录音时长（秒）
         * @param path    录音文件
         */
        void onRecordFinish(float seconds, String path);
    }
}
