/*
 * Two unrelated static helpers: one parses the query part of a URL into a map, the other reads an
 * application-level meta-data value from the manifest.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ContentUtil {

    /**
     * 解析地址中"?"之后的参数，如 "a.do?id=1&type=x" 得到 {id=1, type=x}。
     * 参数名区分大小写，参数值做URL解码；没有参数时返回空Map。
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        // Only the text after the first '?' counts. A '#fragment' is not stripped and ends up in
        // the last value.
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        for (String pair : query.split("&")) {
            // Empty pieces from "&&" or a trailing "&" are skipped, e.g. "a.do?&id=1" gives
            // {id=1}.
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                // A flag without '=' maps to an empty string. A repeated name keeps its last
                // value, because put replaces the earlier one.
                params.put(pair, "");
            } else {
                // Only the value goes through Uri.decode; the name is stored as written.
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /**
     * 读取AndroidManifest中application下的meta-data值，没有时返回null
     */
    public static String getMetaDataFromApp(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return null;
            }
            Object value = appInfo.metaData.get(key);
            // Numeric or boolean meta-data comes back as its toString text, e.g. an integer 5 as
            // "5".
            return value == null ? null : value.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and reported as null, the same result as a missing key.
            e.printStackTrace();
            return null;
        }
    }
}
