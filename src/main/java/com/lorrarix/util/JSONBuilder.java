/*
 * Wraps one JSONObject that the constructors fill from text or UTF-8 bytes, put() extends in a
 * chain, and getVal() reads back in a requested type. None of these throws on bad input: failed
 * puts are logged and skipped, and failed reads return the caller's default. toBytes() output fed
 * to the byte constructor rebuilds the same object.
 */
package com.lorrarix.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A JSONObject with chainable put and typed reads; a malformed source gives an empty object.
 */
public class JSONBuilder {
    private JSONObject json;

    public JSONBuilder() {
        json = new JSONObject();
    }

    public JSONBuilder(String data) {
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    public JSONBuilder(byte[] data) {
        this(data == null ? null : new String(data, StandardCharsets.UTF_8));
    }

    public JSONBuilder put(String key, Object value) {
        try {
            if (value instanceof String[]) {
                // A String[] is turned into a JSONArray so it is stored as JSON; other arrays go
                // in unchanged.
                value = new JSONArray(value);
            }
            json.put(key, value);
        } catch (Exception e) {
            // A key or value that JSONObject rejects is logged and skipped, and the builder is
            // still returned so chains continue.
            LogUtil.w("JSONBuilder", "put " + key + ": " + e);
        }
        return this;
    }

    public <T> T getVal(String key, Class<T> cls) {
        return getVal(key, cls, null);
    }

    /** The value converted to cls (primitive classes too), or def when absent or not convertible. */
    @SuppressWarnings("unchecked")
    public <T> T getVal(String key, Class<T> cls, T def) {
        Object v = json.opt(key);
        if (v == null || v == JSONObject.NULL) {
            return def;
        }
        try {
            Object r;
            if (cls == String.class || cls == CharSequence.class) {
                r = v.toString();
            } else if (cls == Integer.class || cls == int.class) {
                // Numbers are narrowed, so 3.9 read as Integer gives 3. Text is parsed, so "12"
                // gives 12, while "abc" gives def through the catch.
                r = v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
            } else if (cls == Long.class || cls == long.class) {
                r = v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
            } else if (cls == Double.class || cls == double.class) {
                r = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
            } else if (cls == Float.class || cls == float.class) {
                r = v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString());
            } else if (cls == Boolean.class || cls == boolean.class) {
                // Only a Boolean or the text true or false in any case converts; 1 or "yes"
                // returns def.
                if (v instanceof Boolean) {
                    r = v;
                } else if ("true".equalsIgnoreCase(v.toString()) || "false".equalsIgnoreCase(v.toString())) {
                    r = Boolean.parseBoolean(v.toString());
                } else {
                    return def;
                }
            } else if (cls == JSONObject.class) {
                // A string holding JSON text is parsed into the requested object or array.
                r = v instanceof JSONObject ? v : new JSONObject(v.toString());
            } else if (cls == JSONArray.class) {
                r = v instanceof JSONArray ? v : new JSONArray(v.toString());
            } else if (cls == String[].class) {
                JSONArray a = v instanceof JSONArray ? (JSONArray) v : new JSONArray(v.toString());
                String[] s = new String[a.length()];
                for (int i = 0; i < s.length; i++) {
                    // optString turns each element into text, so ["a",1] reads as {"a","1"}.
                    s[i] = a.optString(i);
                }
                r = s;
            } else {
                // Any other class must already match the stored value; a mismatch throws
                // ClassCastException and returns def.
                r = cls.cast(v);
            }
            return (T) r;
        } catch (Exception e) {
            return def;
        }
    }

    public byte[] toBytes() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
