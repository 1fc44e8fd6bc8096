/*
 * Converts objects to and from JSON through one shared Gson instance; reads yield null instead of
 * throwing.
 */
package com.lorrarix.util;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> String toJson(T obj) {
        return gson.toJson(obj);
    }

    /** Null for null or malformed input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.w("GsonUtil", "fromJson " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static <T> T fromJson(byte[] json, Class<T> cls) {
        // Decodes the bytes as UTF-8 and defers to the String overload, so its null and error
        // rules apply.
        return json == null ? null : fromJson(new String(json, StandardCharsets.UTF_8), cls);
    }
}
