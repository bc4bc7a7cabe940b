/*
 * Checks a bare file extension, ignoring case, against a fixed set of six image formats.
 */
package com.pridavo.oa.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 判断文件扩展名（如"jpg"）是否是图片格式，不区分大小写
 */
public class ContainsImgFormatUtil {
    private final Set<String> imgFormats = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp"));

    public static ContainsImgFormatUtil newInstance() {
        return new ContainsImgFormatUtil();
    }

    /**
     * Expects the extension without the dot: "PNG" lowercases to "png" and matches, but ".png"
     * does not. A null argument throws NullPointerException.
     */
    public boolean contains(String format) {
        return imgFormats.contains(format.toLowerCase());
    }
}
