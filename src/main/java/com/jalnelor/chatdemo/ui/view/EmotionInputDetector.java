/*
 * Switches the chat input bar between typing, the bottom panel and voice recording, and reports
 * user actions to the SendMessage implementation. The fields are filled by the bindTo and set
 * calls, and build then installs the touch handler on the message area and puts the bar in its
 * starting state. Every bind and set method must therefore have been called before build. Opening
 * the keyboard or the panel goes through showSoftInput or togglePanel, both of which end by
 * calling intent_last.
 */
package com.jalnelor.chatdemo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnelor.chatdemo.ui.widget.audioview.MediaRecordButton;

/**
 * 聊天输入栏的控制：输入框、软键盘、底部面板（第 0 页表情，第 1 页更多功能）、语音/文字切换、
 * 发送按钮。用 with(...) 开始，bindTo... 绑定各个控件，最后 build()。
 */
public class EmotionInputDetector {

    /**
     * The bottom panel's pager pages, which togglePanel compares with the pager's current item.
     */
    private static final int PAGE_EMOTION = 0;
    private static final int PAGE_FUNCTION = 1;

    private Activity mActivity;
    private SendMessage mSendMessage;
    private InputMethodManager mInputManager;
    private LinearLayout mEmotionLayout;
    private NoScrollViewPager mViewPager;
    private View mContentView;
    private EditText mEditText;
    private ImageView mEmotionButton;
    private ImageView mAddButton;
    private View mSendButton;
    private ImageView mVoiceIcon;
    private MediaRecordButton mVoiceText;

    private EmotionInputDetector() {
    }

    public static EmotionInputDetector with(Activity activity, SendMessage sendMessage) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.mActivity = activity;
        detector.mSendMessage = sendMessage;
        // The input method manager is fetched once here and used for every show and hide of the
        // keyboard.
        detector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return detector;
    }

    /**
     * 底部面板（表情/功能）
     */
    public EmotionInputDetector setEmotionView(LinearLayout emotionLayout) {
        mEmotionLayout = emotionLayout;
        return this;
    }

    public EmotionInputDetector setViewPager(NoScrollViewPager viewPager) {
        mViewPager = viewPager;
        return this;
    }

    /**
     * 消息列表区域，按下时收起面板和键盘
     */
    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up over the input, an open panel is closed and replaced by the
                // keyboard; otherwise the list is scrolled to the end. Returning false lets the
                // field handle the touch normally, focusing it and placing the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mEmotionLayout.isShown()) {
                        hideEmotionLayout(true);
                    } else {
                        mSendMessage.intent_last();
                    }
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send and plus buttons are swapped depending on whether the field has text,
                // so mSendButton and mAddButton must be bound before any text change.
                boolean hasText = s.length() > 0;
                mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
                // how：1 为输入了文字，0 为删除
                mSendMessage.sendatName(s.toString(), start, count > before ? 1 : 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(ImageView emotionButton) {
        mEmotionButton = emotionButton;
        mEmotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(PAGE_EMOTION);
            }
        });
        return this;
    }

    public EmotionInputDetector bindToAddButton(ImageView addButton) {
        mAddButton = addButton;
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(PAGE_FUNCTION);
            }
        });
        return this;
    }

    public EmotionInputDetector bindToSendButton(View sendButton) {
        mSendButton = sendButton;
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendMessage.sendText(mEditText.getText().toString());
                // Clearing the field fires the text watcher, which hides the send button and shows
                // the plus button again.
                mEditText.setText("");
            }
        });
        return this;
    }

    /**
     * 语音/文字切换按钮；语音模式时它处于 selected 状态
     */
    public EmotionInputDetector bindToVoiceIcon(ImageView voiceIcon) {
        mVoiceIcon = voiceIcon;
        mVoiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read from whether the record button is shown. In voice mode
                // a tap returns to typing with the keyboard; otherwise the panel and keyboard are
                // closed before the record button appears.
                if (mVoiceText.isShown()) {
                    showTextInput();
                    showSoftInput();
                } else {
                    hideEmotionLayout(false);
                    hideSoftInput();
                    showVoiceInput();
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceText(MediaRecordButton voiceText) {
        mVoiceText = voiceText;
        mVoiceText.setOnRecordListener(new MediaRecordButton.OnRecordListener() {
            @Override
            public void onRecordStart() {
                mSendMessage.stop_voice();
            }

            @Override
            public void onRecordFinish(float seconds, String path) {
                // A finished recording passes its length in seconds and its file path straight to
                // sendVoice.
                mSendMessage.sendVoice(seconds, path);
            }
        });
        return this;
    }

    public EmotionInputDetector build() {
        // The keyboard starts hidden, and when it is shown it resizes the window instead of
        // covering the input bar.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press, not a move or release, closes the panel and keyboard. Returning
                // false leaves the list free to scroll and handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideEmotionLayout(false);
                    hideSoftInput();
                }
                return false;
            }
        });
        // Resets the bar to text mode with the panel closed. These calls use mVoiceText,
        // mEditText, mVoiceIcon and mEmotionLayout, so all of them must already be bound.
        showTextInput();
        mEmotionLayout.setVisibility(View.GONE);
        // 输入框为空：显示加号，不显示发送按钮
        mSendButton.setVisibility(View.GONE);
        mAddButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 返回键：面板打开时先收起面板并返回 true，否则返回 false
     */
    public boolean interceptBackPress() {
        if (mEmotionLayout.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * 收起底部面板，showSoftInput 为 true 时接着弹出键盘
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so in that case the keyboard is not shown
        // either.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showSoftInput() {
        // Focus is requested first so that the keyboard opens for the input field.
        mEditText.requestFocus();
        mInputManager.showSoftInput(mEditText, 0);
        mSendMessage.intent_last();
    }

    /**
     * 点表情或加号：面板已打开且正显示这一页时收起面板换成键盘，否则打开面板到这一页
     */
    private void togglePanel(int page) {
        // For example, with the emotion page open, tapping the emotion button closes the panel and
        // opens the keyboard. Tapping the plus button instead switches the pager to page 1 and
        // keeps the panel open.
        if (mEmotionLayout.isShown() && mViewPager.getCurrentItem() == page) {
            hideEmotionLayout(true);
            return;
        }
        // Voice mode is left first, so the text field is visible again above the panel.
        if (mVoiceText.isShown()) {
            showTextInput();
        }
        // The keyboard is hidden before the panel is shown, so the two are not opened together.
        hideSoftInput();
        mViewPager.setCurrentItem(page);
        mEmotionLayout.setVisibility(View.VISIBLE);
        mSendMessage.intent_last();
    }

    private void showTextInput() {
        mVoiceText.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mVoiceIcon.setSelected(false);
    }

    private void showVoiceInput() {
        mEditText.setVisibility(View.GONE);
        mVoiceText.setVisibility(View.VISIBLE);
        mVoiceIcon.setSelected(true);
    }

    /**
     * 聊天界面实现：发送各类消息及输入栏事件
     */
    public interface SendMessage {
        void sendText(String text);

        /**
         * @param voice_time 时长（秒）
         * @param voice_path 录音文件
         */
        void sendVoice(float voice_time, String voice_path);

        void sendWorkFlow(String flow_url);

        /**
         * 输入框文字变化：text 为全部文字，len 为变化开始的位置，how 为 1 时是输入、0 时是删除
         */
        void sendatName(String text, int len, int how);

        /**
         * 键盘或面板弹出，列表需要滚到最后
         */
        void intent_last();

        /**
         * 开始录音，停止正在播放的语音
         */
        void stop_voice();
    }
}
