/*
 * Pulls a file name out of an attachment URL and URL-decodes it, with a variant that makes the
 * name safe to use as a local file name.
 */
package com.jalnelor.chatdemo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 附件地址里的文件名处理。附件地址形如 "AID=...&ATTACHMENT_NAME=报告.pdf&FILESIZE=..."，
 * 名字可能经过 URL 编码。
 */
public class FileNameDecode {

    private static final String NAME_KEY = "ATTACHMENT_NAME=";

    /**
     * URL 解码（UTF-8），不能解码时原样返回
     */
    public static String Decode1(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    /**
     * 地址里的文件名（已解码）：ATTACHMENT_NAME= 之后到下一个 & 为止；
     * 没有该参数时取最后一个 "/" 之后、"?" 之前的部分
     */
    public static String getNetFileNameFromNetUrl(String url) {
        String name;
        int index = url.indexOf(NAME_KEY);
        String key = NAME_KEY;
        // Net disk downloads name their file under fileName.
        if (index < 0 && url.contains("&fileName=")) {
            key = "&fileName=";
            index = url.indexOf(key);
        }
        if (index >= 0) {
            // The value runs to the next '&' or the end;
            // "AID=1&ATTACHMENT_NAME=a%20b.pdf&FILESIZE=9" gives "a%20b.pdf", which decodes to "a
            // b.pdf".
            name = url.substring(index + key.length());
            int end = name.indexOf("&");
            if (end >= 0) {
                name = name.substring(0, end);
            }
        } else {
            name = url;
            int query = name.indexOf("?");
            if (query >= 0) {
                name = name.substring(0, query);
            }
            name = name.substring(name.lastIndexOf("/") + 1);
        }
        return Decode1(name);
    }

    /**
     * 下载到本地时用的文件名：同 getNetFileNameFromNetUrl，路径分隔符换成 "_"
     */
    public static String getFileNameFromNetUrl(String url) {
        // Separators are replaced after decoding, because an encoded %2F only turns into '/'
        // during decoding.
        return getNetFileNameFromNetUrl(url).replace("/", "_").replace("\\", "_");
    }
}
