/*
 * Passes every non-null text given to this overload through Linkify. The constructor installs
 * LinkMovementMethod so the resulting link spans respond to taps.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本高亮显示：内容里的网址、邮箱、电话号码高亮成链接，点击即可打开。
 */
public class HightLightTextView extends TextView {

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is handed straight to TextView without linking.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // The buffer type is forced to SPANNABLE, whatever type the caller asked for.
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
