/*
 * Static page URLs that start from defaults and are updated from an init answer. optString keeps
 * the current value when a key is missing, so a partial answer leaves the other URLs as they were.
 */
package com.torvato.sdk.confuse.response;

import com.torvato.sdk.m.http.ApiConfig;

import org.json.JSONObject;

/**
 * Pages of the self-run platform, as the platform init gives them.
 */
public class WebConfig {
    /**
     * Starts as ApiConfig.authUrl until applyUrlConfig replaces it.
     */
    public static String authUrl = ApiConfig.authUrl;
    public static String imageUrl = "";
    public static String targetUrl = "";

    public static void applyUrlConfig(JSONObject urlJson) {
        authUrl = urlJson.optString("authUrl", authUrl);
    }

    public static void applyUrlExtras(JSONObject urlJson) {
        imageUrl = urlJson.optString("imageUrl", imageUrl);
        targetUrl = urlJson.optString("targetUrl", targetUrl);
    }
}
