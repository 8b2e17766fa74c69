/*
 * Each builder starts from a fresh copy of the caller's map and puts more keys on top, so the
 * caller's map is not changed and a later put wins over a caller key of the same name.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;

import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.m.model.constant.MsdkConstant;

import java.util.HashMap;

/**
 * Request params: free = the given ones; common = plus game key, SDK version, OS, device id and
 * run id; full = common plus user id and token.
 */
public class ParamsUtil {

    public static HashMap<String, String> buildFreeParams(Context context, HashMap<String, String> params) {
        HashMap<String, String> result = new HashMap<>();
        // Null params give an empty map to build on.
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public static HashMap<String, String> buildCommonParams(Context context, HashMap<String, String> params) {
        HashMap<String, String> result = buildFreeParams(context, params);
        // These puts come after putAll, so a caller's own game_key, device_id and so on are
        // overwritten; likewise buildParams replaces any uid the caller passed.
        result.put("game_key", UserStore.getGameKey(context));
        result.put("sdk_version", MsdkConstant.SDK_VERSION_NAME);
        result.put("os", MsdkConstant.SDK_OS);
        result.put("device_id", CommonUtil.getMobileDevId(context));
        result.put("run_id", UserStore.getSdkRunID(context));
        return result;
    }

    public static HashMap<String, String> buildParams(Context context, HashMap<String, String> params) {
        HashMap<String, String> result = buildCommonParams(context, params);
        result.put("uid", UserStore.getUserId(context));
        result.put(MsdkConstant.TOKEN, UserStore.getUserToken(context));
        return result;
    }
}
