package com.torvato.sdk.framework.utils;

import org.json.JSONObject;

/**
 * Reads a value of a JSON object, or null / "" / 0 / false when the object or the key is missing.
 */
public class JsonUtil {

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        // An explicit JSON null also gives "", where optString would give "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        // optInt also converts numeric strings, e.g. "5" gives 5; anything else gives 0.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }
}
