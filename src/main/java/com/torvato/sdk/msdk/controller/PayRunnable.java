/*
 * Runnable that starts a pay with the stored order data, using the manager's context as it is when
 * run executes.
 */
package com.torvato.sdk.msdk.controller;

import java.util.HashMap;

class PayRunnable implements Runnable {
    final MsdkManager manager;
    final HashMap<String, String> data;

    PayRunnable(MsdkManager manager, HashMap<String, String> data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        manager.pay(manager.context, data);
    }
}
