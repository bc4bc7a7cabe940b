/*
 * Renders message text with emoticon image spans from StringUtil, and on request animates each
 * frame-animation span by hand. setSpanText sets the text and then posts one FrameRunnable per
 * AnimationDrawable span to the caller's handler. Each runnable selects its frame, redraws the
 * whole view and reposts itself after that frame's duration. The handler is the only state the
 * runnables share, so whoever owns it owns every animation started here.
 */
package com.jalnelor.chatdemo.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelor.chatdemo.utils.StringUtil;

/**
 * 显示带表情的消息文字。表情图片是帧动画（AnimationDrawable）且 isGif 为 true 时，
 * 通过 handler 按帧时长切换帧并重绘；清空 handler 的消息即停止动画。
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanText(Handler handler, String text, boolean isGif) {
        SpannableString spannable = StringUtil.getEmotionContent(getContext(), this, text);
        setText(spannable);
        if (isGif) {
            for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
                Drawable drawable = span.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    // Each animated span gets its own runnable and frame counter, so several
                    // emoticons in one message advance independently.
                    handler.post(new FrameRunnable(handler, (AnimationDrawable) drawable));
                }
            }
        }
    }

    /**
     * 显示下一帧，并在这一帧的时长后再次执行
     */
    private class FrameRunnable implements Runnable {

        private Handler handler;
        private AnimationDrawable drawable;
        /**
         * Index of the frame to show on the next run, starting at 0.
         */
        private int frame;

        FrameRunnable(Handler handler, AnimationDrawable drawable) {
            this.handler = handler;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            drawable.selectDrawable(frame);
            invalidate();
            // The delay is the duration of the frame just selected, read before the index moves
            // on; with 3 frames the modulo below gives the order 0, 1, 2, 0, and so on.
            int duration = drawable.getDuration(frame);
            frame = (frame + 1) % drawable.getNumberOfFrames();
            handler.postDelayed(this, duration);
        }
    }
}
