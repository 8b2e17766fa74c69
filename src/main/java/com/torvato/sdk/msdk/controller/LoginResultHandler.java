/*
 * Looks in the login data for an app_active entry. If there is one, SdkResponseHandler turns it
 * into a page address that is opened in an auth web dialog; failures are only debug-logged.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.utils.JsonUtil;
import com.torvato.sdk.framework.web.SdkWebManager;
import com.torvato.sdk.m.http.SdkResponseHandler;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.utils.MLog;

import org.json.JSONObject;

/**
 * After a login: an activation notice in the login data opens its page.
 */
public class LoginResultHandler {

    public static void handle(final Context context, JSONObject data) {
        String appActive = JsonUtil.getString(data, "app_active");
        // An absent or empty app_active ends the method here, and the handler is never contacted.
        if (TextUtils.isEmpty(appActive)) {
            return;
        }
        new SdkResponseHandler(context).handleActivation(appActive, new MsdkCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The page address is read from the "url" key of the Bundle that handleActivation
                // passes back.
                SdkWebManager.showAuthWebDialog(context, bundle.getString("url"), true, false, null);
            }

            @Override
            public void onFail(String msg) {
                MLog.debug("LoginResultHandler", msg);
            }
        });
    }
}
