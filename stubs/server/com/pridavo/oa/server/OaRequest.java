// Stand-in for the app's OA server, which can't be had here: one request as the app sends it.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of one request (query string, url-encoded or multipart form body, as xUtils sends them)
 * and the user of its session. The session id comes from the JSESSIONID1 cookie, or from the
 * JSESSIONID1 query parameter that WebActivity appends to page urls.
 */
class OaRequest {

    final HttpExchange exchange;
    final Map<String, String> params = new HashMap<>();
    /**
     * The logged-in user of the request's session, or null.
     */
    final JSONObject user;

    OaRequest(HttpExchange exchange, OaData data) throws IOException {
        this.exchange = exchange;
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(new String(readAll(exchange.getRequestBody()), "UTF-8"),
                    type.substring(type.indexOf("boundary=") + 9));
        }
        JSONObject found = data.sessions.get(param("JSESSIONID1"));
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (found == null && cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("JSESSIONID1") && data.sessions.containsKey(pair[1])) {
                        found = data.sessions.get(pair[1]);
                    }
                }
            }
        }
        user = found;
    }

    /**
     * The parameter's value, or "" when the request has none.
     */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    void setSessionCookie(String token) {
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID1=" + token + "; Path=/");
    }

    private void parse(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** The text fields of a multipart form (the chat module posts its records so). */
    private void parseMultipart(String body, String boundary) {
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split || part.substring(0, split).contains("filename=")) continue;
            String value = part.substring(split + 4);
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
