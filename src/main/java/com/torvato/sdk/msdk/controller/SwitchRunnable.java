/*
 * Puts the platform's user switch behind a Runnable, keeping the context until run() passes it on.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;

class SwitchRunnable implements Runnable {
    final MsdkManager manager;
    final Context context;

    SwitchRunnable(MsdkManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.platform.userSwitch(context);
    }
}
