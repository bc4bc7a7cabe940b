/*
 * Turns emotion names written as "[name]" in message text into inline images. EMOTIONS holds the
 * known names in panel order, and getEmotionContent scans the text with a bracket pattern. It puts
 * an ImageSpan over each match that names a known emotion.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnelor.chatdemo.R;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：消息里的表情以 "[名称]" 的文字保存和发送，显示时换成对应的图片
 */
public class StringUtil {

    /**
     * 表情名称 -> 图片，顺序即表情面板里的顺序
     */
    public static final LinkedHashMap<String, Integer> EMOTIONS = new LinkedHashMap<>();

    /**
     * Matches "[", one or more characters that are not brackets, then "]"; nested or empty
     * brackets never match.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    static {
        EMOTIONS.put("[微笑]", R.drawable.chat_emotion_01);
        EMOTIONS.put("[撇嘴]", R.drawable.chat_emotion_02);
        EMOTIONS.put("[色]", R.drawable.chat_emotion_03);
        EMOTIONS.put("[发呆]", R.drawable.chat_emotion_04);
        EMOTIONS.put("[得意]", R.drawable.chat_emotion_05);
        EMOTIONS.put("[流泪]", R.drawable.chat_emotion_06);
        EMOTIONS.put("[害羞]", R.drawable.chat_emotion_07);
        EMOTIONS.put("[闭嘴]", R.drawable.chat_emotion_08);
        EMOTIONS.put("[睡]", R.drawable.chat_emotion_09);
        EMOTIONS.put("[大哭]", R.drawable.chat_emotion_10);
        EMOTIONS.put("[尴尬]", R.drawable.chat_emotion_11);
        EMOTIONS.put("[发怒]", R.drawable.chat_emotion_12);
        EMOTIONS.put("[调皮]", R.drawable.chat_emotion_13);
        EMOTIONS.put("[呲牙]", R.drawable.chat_emotion_14);
        EMOTIONS.put("[惊讶]", R.drawable.chat_emotion_15);
        EMOTIONS.put("[难过]", R.drawable.chat_emotion_16);
        EMOTIONS.put("[酷]", R.drawable.chat_emotion_17);
        EMOTIONS.put("[冷汗]", R.drawable.chat_emotion_18);
        EMOTIONS.put("[抓狂]", R.drawable.chat_emotion_19);
        EMOTIONS.put("[吐]", R.drawable.chat_emotion_20);
    }

    /**
     * 把文字里的表情名称换成图片，图片大小按 tv 的字号（略大一些）
     */
    public static SpannableString getEmotionContent(Context context, TextView tv, String source) {
        SpannableString spannable = new SpannableString(source);
        // Example: a 40 px text size gives 40 * 13 / 10 = 52 px square images.
        int size = (int) (tv.getTextSize() * 13 / 10);
        Matcher matcher = EMOTION_PATTERN.matcher(source);
        while (matcher.find()) {
            Integer resId = EMOTIONS.get(matcher.group());
            // Bracketed text that is not a known name stays as plain text.
            if (resId != null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                drawable.setBounds(0, 0, size, size);
                // The span covers the whole "[name]", so the underlying text still holds the name
                // for sending and deleting.
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
