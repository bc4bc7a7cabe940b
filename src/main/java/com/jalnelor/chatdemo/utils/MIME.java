package com.jalnelor.chatdemo.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件类型（扩展名）对应的 MIME 类型，用于调用系统应用打开文件
 */
public class MIME {

    private static final Map<String, String> MIME_MAP = new HashMap<>();

    static {
        MIME_MAP.put("apk", "application/vnd.android.package-archive");
        MIME_MAP.put("txt", "text/plain");
        MIME_MAP.put("log", "text/plain");
        MIME_MAP.put("xml", "text/xml");
        MIME_MAP.put("htm", "text/html");
        MIME_MAP.put("html", "text/html");
        MIME_MAP.put("doc", "application/msword");
        MIME_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_MAP.put("xls", "application/vnd.ms-excel");
        MIME_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_MAP.put("ppt", "application/vnd.ms-powerpoint");
        MIME_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_MAP.put("pdf", "application/pdf");
        MIME_MAP.put("ofd", "application/ofd");
        MIME_MAP.put("wps", "application/vnd.ms-works");
        MIME_MAP.put("rtf", "application/rtf");
        MIME_MAP.put("zip", "application/zip");
        MIME_MAP.put("rar", "application/x-rar-compressed");
        MIME_MAP.put("jpg", "image/jpeg");
        MIME_MAP.put("jpeg", "image/jpeg");
        MIME_MAP.put("png", "image/png");
        MIME_MAP.put("gif", "image/gif");
        MIME_MAP.put("bmp", "image/bmp");
        MIME_MAP.put("mp3", "audio/x-mpeg");
        MIME_MAP.put("aac", "audio/aac");
        MIME_MAP.put("amr", "audio/amr");
        MIME_MAP.put("wav", "audio/x-wav");
        MIME_MAP.put("mp4", "video/mp4");
        MIME_MAP.put("3gp", "video/3gpp");
        MIME_MAP.put("avi", "video/x-msvideo");
    }

    /**
     * @param type 扩展名，如 "pdf"（可带前导点，不分大小写）
     * @return MIME 类型，不认识的类型返回通配类型（任意类型）
     */
    public static String getMIMEType(String type) {
        // Locale.ROOT keeps lowercasing independent of the device language. A null type throws
        // NullPointerException here.
        String key = type.toLowerCase(Locale.ROOT);
        if (key.startsWith(".")) {
            key = key.substring(1);
        }
        String mime = MIME_MAP.get(key);
        return mime == null ? "*/*" : mime;
    }
}
