/*
 * Collects form fields in insertion order and renders them as one URL-encoded body. toString
 * returns the same text, so logging the object shows the body.
 */
package com.meltavio.sdk.library.asynchttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单请求参数,按放入的顺序保存。
 */
public class RequestParams {
    /**
     * First-insertion order is kept. Putting an existing key replaces its value but keeps its
     * position.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * application/x-www-form-urlencoded 格式(UTF-8),null 值按空串发送。
     */
    public String toFormString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, so an empty map renders no
                // characters.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                // For example, put("name", "a b&c") renders name=a+b%26c, because URLEncoder turns
                // spaces into plus signs.
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exists only to satisfy the checked
            // exception.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toFormString();
    }
}
