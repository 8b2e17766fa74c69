/*
 * Turns the SDK server's init answer into manager calls: success goes on with initAction(true),
 * and failure passes its message to handleInitFail.
 */
package com.torvato.sdk.msdk.controller;

import com.torvato.sdk.framework.http.HttpCallBack;

/**
 * Answer of the SDK server's init request.
 */
class InitCallback implements HttpCallBack {
    final MsdkManager manager;
    final boolean requestPermission;

    InitCallback(MsdkManager manager, boolean requestPermission) {
        this.manager = manager;
        this.requestPermission = requestPermission;
    }

    @Override
    public void onSuccess(String result) {
        manager.initAction(true);
    }

    @Override
    public void onFail(int code, String msg) {
        // The code is dropped; only the message reaches the manager.
        manager.handleInitFail(msg);
    }
}
