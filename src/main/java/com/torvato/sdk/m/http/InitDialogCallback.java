package com.torvato.sdk.m.http;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.DialogCallback;

import org.json.JSONObject;

/**
 * When the init dialog ends, however it ends, init goes on with the update check.
 */
class InitDialogCallback implements DialogCallback {
    final SdkResponseHandler handler;
    final JSONObject data;
    final HttpCallBack callBack;

    InitDialogCallback(SdkResponseHandler handler, JSONObject data, HttpCallBack callBack) {
        this.handler = handler;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String result) {
        handler.checkUpdate(data, callBack);
    }

    @Override
    public void onFail(String msg) {
        // A failed or closed dialog does not stop init; onSuccess ignores the result, so both go
        // on the same way.
        handler.checkUpdate(data, callBack);
    }
}
