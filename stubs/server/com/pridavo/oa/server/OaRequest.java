// Stand-in for the app's OA server, which can't be had here: one request as the app sends it.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
    /**
     * The files of a multipart form, in the order sent.
     */
    final List<Upload> files = new ArrayList<>();

    static class Upload {
        final String field;
        final String name;
        final byte[] content;

        Upload(String field, String name, byte[] content) {
            this.field = field;
            this.name = name;
            this.content = content;
        }
    }

    OaRequest(HttpExchange exchange, OaData data) throws IOException {
        this.exchange = exchange;
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1),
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

    /**
     * The fields of a multipart form (the chat module posts its records so, uploads their files):
     * the body is read byte for byte as ISO-8859-1, texts are then decoded as UTF-8.
     */
    private void parseMultipart(String body, String boundary) {
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String head = utf8(part.substring(0, split));
            String field = head.substring(head.indexOf("name=\"") + 6, head.indexOf('"', head.indexOf("name=\"") + 6));
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            int file = head.indexOf("filename=\"");
            if (file < 0) {
                params.put(field, utf8(value));
            } else {
                files.add(new Upload(field, head.substring(file + 10, head.indexOf('"', file + 10)),
                        value.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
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
