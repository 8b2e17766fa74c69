/*
 * A DialogCallback that holds a login's data until the auth page answers. On success it finishes
 * the login through parser.finishLogin, and on failure it passes the page's message straight to
 * the login callback.
 */
package com.torvato.sdk.confuse.response;

import com.torvato.sdk.framework.interfaces.DialogCallback;
import com.torvato.sdk.framework.interfaces.ResultCallback;

import org.json.JSONObject;

/**
 * The auth page's answer: once done, the login is finished.
 */
class AuthWebCallback implements DialogCallback {
    final ResponseParser parser;
    final Boolean isPhone;
    final boolean notWritten;
    final ResultCallback callback;
    final JSONObject dataJson;
    final JSONObject loginJson;

    AuthWebCallback(ResponseParser parser, Boolean isPhone, boolean notWritten, ResultCallback callback,
                    JSONObject dataJson, JSONObject loginJson) {
        this.parser = parser;
        this.isPhone = isPhone;
        this.notWritten = notWritten;
        this.callback = callback;
        this.dataJson = dataJson;
        this.loginJson = loginJson;
    }

    @Override
    public void onSuccess(String result) {
        // Any exception from finishLogin becomes onFail with the parser's loginParseErrorMsg, so
        // the login callback still gets an answer.
        try {
            parser.finishLogin(isPhone, notWritten, callback, dataJson, loginJson);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(parser.loginParseErrorMsg);
        }
    }

    @Override
    public void onFail(String msg) {
        // The auth page's own message goes to the caller unchanged.
        callback.onFail(msg);
    }
}
