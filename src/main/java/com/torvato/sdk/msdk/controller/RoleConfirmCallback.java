package com.torvato.sdk.msdk.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

import java.util.HashMap;

/**
 * A role debug dialog's answer: confirm submits the role data as the non-debug branch does,
 * cancel drops it.
 */
abstract class RoleConfirmCallback implements MsdkCallback {
    final MsdkManager manager;
    final HashMap<String, String> data;

    RoleConfirmCallback(MsdkManager manager, HashMap<String, String> data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        submit();
    }

    /**
     * Runs only on confirm. Each subclass sends the data to the platform, and some also send it to
     * logCore.
     */
    abstract void submit();

    @Override
    public void onFail(String msg) {
        // A cancel only logs the message and does not send the data.
        manager.logInfo("角色数据未提交:" + msg);
    }
}
