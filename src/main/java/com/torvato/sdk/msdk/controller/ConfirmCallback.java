/*
 * Forwards success with its Bundle and failure with its message, unchanged, to the wrapped
 * MsdkCallback.
 */
package com.torvato.sdk.msdk.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Passes the role data dialog's answer on.
 */
class ConfirmCallback implements MsdkCallback {
    final MsdkManager manager;
    final MsdkCallback callback;

    ConfirmCallback(MsdkManager manager, MsdkCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // The same Bundle object is handed on, so whatever the dialog put in it reaches the
        // callback.
        callback.onSuccess(bundle);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}
