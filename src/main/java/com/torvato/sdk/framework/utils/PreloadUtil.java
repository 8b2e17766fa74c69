/*
 * The saved string under "adv" in the "ads_cache" preferences is decoded with DataCodec and parsed
 * as a JSON object. AppContextUtil must be initialized before preload runs.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.sdk.m.utils.DataCodec;
import com.torvato.sdk.msdk.controller.MsdkManager;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Fills MsdkManager.jsonCache back from the ad config that the last init saved.
 */
public class PreloadUtil {

    public static void preload() {
        Context context = AppContextUtil.getContext();
        String saved = PreferenceUtil.getString(context, "ads_cache", "adv", "");
        // When nothing is saved, the cache is left as it is.
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject adv = new JSONObject(DataCodec.decode(context, saved));
            Iterator<String> keys = adv.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optJSONObject puts null for a value that is not a JSON object.
                MsdkManager.jsonCache.put(key, adv.optJSONObject(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
