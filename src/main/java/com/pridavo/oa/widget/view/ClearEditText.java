/*
 * Keeps a clear icon in the right compound-drawable slot while the field has focus and text. The
 * focus listener and the text watcher toggle the icon, and onTouchEvent empties the field when a
 * tap lifts over it.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pridavo.oa.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 图标取布局里的 drawableRight，没有设置时用默认的 clear_edit_icon。
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;
    private boolean mFocused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right-hand drawable taken from the layout.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_icon);
        }
        // Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // uses the drawable's own bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // A View holds only one focus listener. Calling setOnFocusChangeListener from outside
        // replaces this one, and the icon then stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> {
            mFocused = hasFocus;
            setClearIconVisible(hasFocus && getText().length() > 0);
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while the field is unfocused leaves the icon hidden. The setText("") in
                // onTouchEvent also passes through here and hides the icon.
                if (mFocused) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 抬起的位置落在清除图标上时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the icon is showing. The hit zone is an icon-wide band ending at the
        // padding-adjusted right edge, at any height. super still runs afterwards, so cursor
        // handling works as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            if (event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three compound drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
