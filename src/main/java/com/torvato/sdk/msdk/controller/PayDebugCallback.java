/*
 * Answer of the pay debug dialog: confirm pays through the manager's payWithParams with the stored
 * context and order data, and cancel reports a pay failure to the manager's platform callback.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

import java.util.HashMap;

/**
 * The pay debug dialog: confirm pays, cancel fails the pay.
 */
class PayDebugCallback implements MsdkCallback {
    final MsdkManager manager;
    final Context context;
    final HashMap<String, String> data;

    PayDebugCallback(MsdkManager manager, Context context, HashMap<String, String> data) {
        this.manager = manager;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        manager.payWithParams(context, data);
    }

    @Override
    public void onFail(String msg) {
        // The dialog's own message is replaced by a fixed one.
        manager.platformCallback.onPayFail("取消支付");
    }
}
