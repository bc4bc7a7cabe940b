/*
 * String helpers: empty and blank checks, masking the middle of a phone number, and dropping one
 * trailing comma.
 */
package com.pridavo.oa.utils;

public class StringUtil {
    public static final String UTF_8 = "utf-8";

    /**
     * 判断一个字符串是否为空
     *
     * @param s
     * @return
     */
    public static boolean isEmpty(String s) {
        // Trims first, so "   " counts as empty.
        return s == null || s.trim().length() <= 0;
    }

    /**
     * 判断空字符串，""、"null"、" "
     *
     * @param s
     * @return
     */
    public static boolean isEmptyAndBlank(String s) {
        // Like isEmpty, but also treats the text "null", even with spaces around it, as empty.
        if (s == null) {
            return true;
        } else if (s.trim().equals("null")) {
            return true;
        } else if (s.trim().length() < 1) {
            return true;
        }
        return false;
    }

    /**
     * 对手机号处理
     *
     * @param number
     * @return
     */
    public static String replace(String number) {
        // From 8 characters up the first 4 and last 4 are kept, for example "12345678901" (11
        // characters) gives 3 stars: "1234***8901". A null number throws.
        if (number.length() >= 8) {
            int start = 4;
            int starCount = number.length() - 4 - start;
            StringBuilder builder = new StringBuilder(starCount);
            for (int i = 0; i < starCount; i++) {
                builder.append("*");
            }
            return new StringBuilder(number).replace(start, number.length() - 4, builder.toString()).toString();
        } else if (number.length() >= 4) {
            int size = number.length() - 2;
            int start = 2;
            int starCount = size - start;
            StringBuilder builder = new StringBuilder(starCount);
            for (int i = 0; i < starCount; i++) {
                builder.append("*");
            }
            return new StringBuilder(number).replace(start, number.length() - 2, builder.toString()).toString();
        } else {
            return number;
        }
    }

    /**
     * 判空
     *
     * @param str
     * @return
     */
    public static boolean isNullOrEmpty(String str) {
        // Does not trim, so " " is not empty here.
        return str == null || str.length() == 0;
    }

    /**
     * 截取最后一个逗号，返回截取后的字符串
     *
     * @param str
     * @return
     */
    public static String removeLastDh(String str) {
        // A null input gives "", and only one trailing comma is removed: "a,b,," becomes "a,b,".
        if (str == null) {
            return "";
        } else if (str.endsWith(",")) {
            str = str.substring(0, str.lastIndexOf(","));
        }

        return str;
    }
}
