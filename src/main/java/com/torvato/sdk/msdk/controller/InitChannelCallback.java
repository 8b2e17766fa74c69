/*
 * Writes the platform init answer to the manager's log, success with its result and failure with
 * its code and message; neither outcome changes any state or reaches the game.
 */
package com.torvato.sdk.msdk.controller;

import com.torvato.sdk.framework.http.HttpCallBack;

/**
 * Answer of the platform init request: only logged.
 */
class InitChannelCallback implements HttpCallBack {
    final MsdkManager manager;

    InitChannelCallback(MsdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String result) {
        manager.logInfo("平台初始化:" + result);
    }

    @Override
    public void onFail(int code, String msg) {
        manager.logInfo("平台初始化失败:" + code + " " + msg);
    }
}
