/*
 * Each request builds a small param map and sends it through MReqPublic. Init and login answers go
 * through the shared SdkResponseHandler made with this object, platform init through a fresh
 * ResponseParser, and reports only log their result. Transport failures reach the caller's
 * callback with their code.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.confuse.response.ResponseParser;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.utils.MLog;

import java.util.HashMap;

/**
 * The framework's requests to the SDK server: init, platform init, login and reports.
 */
public class LoginRequest {
    final Context context;
    final SdkResponseHandler handler;

    public LoginRequest(Context context) {
        this.context = context;
        this.handler = new SdkResponseHandler(context);
    }

    /**
     * The init answer goes through handleResultCode, then handleInit.
     */
    public void requestInit(final HttpCallBack callback, boolean init2) {
        HashMap<String, String> params = new HashMap<>();
        // Params are string maps, so the flag goes as "1" or "0".
        params.put("init2", init2 ? "1" : "0");
        // checked gives handleResultCode the inner callback, so handleInit only runs if
        // handleResultCode calls that callback's onSuccess.
        MReqPublic.requestCommon(context, "POST", ApiConfig.initUrl, params, checked(handler, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                handler.handleInit(result, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        }));
    }

    /**
     * The platform init: the answer goes through ResponseParser.parseResponse, then parseInit.
     */
    public void requestInitChannel(final HttpCallBack callback, boolean init2) {
        // One parser per call serves both the response parse and the init parse.
        final ResponseParser parser = new ResponseParser(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("init2", init2 ? "1" : "0");
        // Not wrapped in checked, so this answer skips handleResultCode and goes through the
        // parser instead.
        MReqPublic.requestCommon(context, "POST", ApiConfig.platformInitUrl, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                parser.parseResponse(result, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        parser.parseInit(response, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * Logs in with the channel's login data; the answer goes through handleResultCode.
     */
    public void login(String channelJson, HttpCallBack callback, boolean isDebug) {
        HashMap<String, String> params = new HashMap<>();
        // The channel's login data is sent as one JSON string under cch_data.
        params.put("cch_data", channelJson);
        params.put("debug", isDebug ? "1" : "0");
        MReqPublic.requestCommon(context, "POST", ApiConfig.loginUrl, params, checked(handler, callback));
    }

    public void reportStep(String step) {
        // For example, reportStep("init") sends action "step_init".
        report("step_" + step);
    }

    public void report(String action) {
        // The extra key is always sent, empty when there is nothing to add.
        report(action, "");
    }

    public void report(final String action, String extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("extra", extra);
        // Sent with request rather than requestCommon; the answer is only logged and the caller
        // gets nothing back either way.
        MReqPublic.request(context, "POST", ApiConfig.reportUrl, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                MLog.debug("report " + action + ": " + result);
            }

            @Override
            public void onFail(int code, String msg) {
                MLog.debug("report " + action + " failed: " + msg);
            }
        });
    }

    /**
     * Passes a success on through handleResultCode and a failure straight to the callback.
     */
    public static HttpCallBack checked(final SdkResponseHandler handler, final HttpCallBack callback) {
        // Static, so it can wrap a callback for any handler.
        return new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                handler.handleResultCode(result, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        };
    }
}
