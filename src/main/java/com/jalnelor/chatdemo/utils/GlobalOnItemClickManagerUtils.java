/*
 * Handles clicks on the emotion panel by editing whichever EditText is currently bound, kept in
 * one process-wide instance. getInstance returns the shared object. attachToEditText binds an
 * input box and registers a shared attach-state listener on it. That listener clears the binding
 * when the bound view leaves its window and rebinds a view that comes back while nothing is bound.
 * The click listener reads the clicked item's string: an empty item deletes before the cursor, and
 * any other item inserts that emotion name and redraws the whole text through
 * StringUtil.getEmotionContent.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情面板的点击：点表情把它的名称插入到当前绑定的输入框光标处，点删除键删掉光标前的
 * 一个表情（或一个字）
 */
public class GlobalOnItemClickManagerUtils {

    /**
     * The one shared instance; getInstance creates it lazily under the class lock.
     */
    private static GlobalOnItemClickManagerUtils instance;

    private Context mContext;
    private EditText mEditText;

    /**
     * A single listener is shared by every EditText ever attached, so any of them that re-attaches
     * while nothing is bound becomes the target.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (mEditText == null) {
                mEditText = (EditText) v;
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mEditText == v) {
                mEditText = null;
            }
        }
    };

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        // Stores the application context on every call, not the passed one, so the long-lived
        // singleton does not keep an Activity reachable.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
        if (editText != null) {
            // Removing before adding keeps the listener registered only once when the same
            // EditText is attached again.
            editText.removeOnAttachStateChangeListener(mAttachListener);
            editText.addOnAttachStateChangeListener(mAttachListener);
        }
    }

    /**
     * 表情格子的点击监听；格子的 item 是表情名称，删除键的 item 是 ""
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no bound input box, clicks on the panel do nothing.
                if (mEditText == null) {
                    return;
                }
                // Every adapter item must be a String; a null item would throw on isEmpty.
                String name = (String) parent.getAdapter().getItem(position);
                if (name.isEmpty()) {
                    deleteBeforeCursor();
                } else {
                    insertEmotion(name);
                }
            }
        };
    }

    private void insertEmotion(String name) {
        int cursor = mEditText.getSelectionStart();
        StringBuilder text = new StringBuilder(mEditText.getText().toString());
        text.insert(cursor, name);
        // Setting new text moves the cursor, so the position must be restored by the next line.
        mEditText.setText(StringUtil.getEmotionContent(mContext, mEditText, text.toString()));
        mEditText.setSelection(cursor + name.length());
    }

    private void deleteBeforeCursor() {
        int cursor = mEditText.getSelectionStart();
        // Nothing is deleted at the very start of the text.
        if (cursor <= 0) {
            return;
        }
        Editable editable = mEditText.getText();
        String before = editable.toString().substring(0, cursor);
        int start = cursor - 1;
        // Example: "ab[微笑]" with the cursor at 6 finds "[" at 2, and "[微笑]" is a known name, so
        // 2..6 goes at once; for an unknown "[x]" only the "]" is removed.
        if (before.endsWith("]")) {
            int open = before.lastIndexOf("[");
            if (open >= 0 && StringUtil.EMOTIONS.containsKey(before.substring(open))) {
                start = open;
            }
        }
        editable.delete(start, cursor);
    }
}
