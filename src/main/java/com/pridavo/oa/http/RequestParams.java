package com.pridavo.oa.http;

import java.util.HashMap;

/**
 * 一次请求的参数表。值按原样保存:XutilsTool 发 GET/POST 时逐项加到 xUtils 的参数里,
 * 上传时 File 和 File[] 作为文件,其他值作为文本。
 */
public class RequestParams {

    public HashMap<String, Object> JsonParams = new HashMap<>();

    public void put(String key, Object value) {
        JsonParams.put(key, value);
    }
}
