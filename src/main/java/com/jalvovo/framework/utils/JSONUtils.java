package com.jalvovo.framework.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one member of a JSON object text, with a default when the text is not an object or the
 * member is missing or of another type.
 */
public final class JSONUtils {
    private JSONUtils() {
    }

    private static JSONObject parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** The member as text (an object or array member gives its JSON text); null counts as missing. */
    public static String getString(String json, String key, String defaultValue) {
        JSONObject o = parse(json);
        if (o == null || !o.has(key) || o.isNull(key)) {
            return defaultValue;
        }
        return String.valueOf(o.opt(key));
    }

    public static int getInt(String json, String key, int defaultValue) {
        JSONObject o = parse(json);
        if (o == null || !o.has(key)) {
            return defaultValue;
        }
        try {
            return o.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(String json, String key, long defaultValue) {
        JSONObject o = parse(json);
        if (o == null || !o.has(key)) {
            return defaultValue;
        }
        try {
            return o.getLong(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The elements of an array member, each as text (objects as their JSON text). */
    public static String[] getStringArray(String json, String key, String[] defaultValue) {
        JSONObject o = parse(json);
        if (o == null) {
            return defaultValue;
        }
        JSONArray array = o.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.isNull(i) ? null : String.valueOf(array.opt(i));
        }
        return result;
    }
}
