package com.torvato.sdk.framework.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.sdk.m.utils.SdkBootstrap;

import org.json.JSONObject;

/**
 * Calls the static ad method of that name on the ad module class named by the config key
 * "ad_module"; without one, or when the call throws, the callback gets CODE_ERROR.
 */
public class AdInvoker {

    public static void invoke(Activity activity, JSONObject params, AdCallback callback, String method) {
        String module = SdkBootstrap.properties.getProperty("ad_module", "");
        if (TextUtils.isEmpty(module)) {
            OUtils.callback(callback, AdCallback.CODE_ERROR, "未配置广告模块");
            return;
        }
        try {
            // The method must be public, static and take exactly (Activity, JSONObject,
            // AdCallback); invoke gets null as its target.
            Class.forName(module).getMethod(method, Activity.class, JSONObject.class, AdCallback.class)
                    .invoke(null, activity, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Reflection wraps the ad method's own exception, so its cause is what goes into the
            // message.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            OUtils.callback(callback, AdCallback.CODE_ERROR, "广告调用失败:" + method + " " + cause);
        }
    }
}
