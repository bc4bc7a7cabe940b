/*
 * Reads a whole file into memory and returns it as single-line Base64, or null if opening or
 * reading fails.
 */
package com.pridavo.oa.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片编码
 */
public class ImageUtil {

    /**
     * 把图片文件读成 Base64 字符串（不换行），读不到时返回 null
     */
    public static String imageToBase64(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            // For a file stream, available() gives the remaining bytes and is used as the buffer
            // size. The loop keeps reading because one read may return fewer bytes than asked.
            byte[] data = new byte[is.available()];
            int off = 0;
            while (off < data.length) {
                int n = is.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Encodes only the bytes actually read, in case the stream ended early; NO_WRAP leaves
            // out line breaks.
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
