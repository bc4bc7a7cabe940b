/*
 * An InputFilter that walks inserted text code point by code point. It rejects the whole insertion
 * if any code point falls in the ranges of isEmoji. containsEmoji can also be used on its own.
 */
package com.pridavo.oa.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 拒绝输入 Emoji 表情的过滤器
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 含表情的输入整段丢弃
        if (containsEmoji(source.subSequence(start, end).toString())) {
            // Returning "" replaces the entire inserted range, so pasting "hi😀" inserts nothing;
            // returning null keeps the input unchanged.
            return "";
        }
        return null;
    }

    /**
     * 字符串中是否含有 Emoji 表情
     */
    public static boolean containsEmoji(String source) {
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            // Supplementary characters such as U+1F600 take two chars. Stepping by charCount
            // avoids testing a lone low surrogate.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        // These are whole Unicode blocks, so non-emoji symbols inside them are rejected too, such
        // as the check mark U+2713. The joiner, variation selector and keycap code points catch
        // sequences built from otherwise plain characters.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号、国旗、麻将和扑克
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号和装饰符号
                || (codePoint >= 0x231A && codePoint <= 0x23FF) // ⌚ ⏰ 等
                || codePoint == 0x2B50 || codePoint == 0x2B55 // ⭐ ⭕
                || codePoint == 0x200D // 组合连接符
                || codePoint == 0xFE0F // 表情样式选择符
                || codePoint == 0x20E3 // 键帽
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299;
    }
}
