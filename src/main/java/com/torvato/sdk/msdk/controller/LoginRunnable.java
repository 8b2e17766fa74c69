/*
 * Runnable that starts the platform's user login with the stored context, using the manager's
 * platform as it is when run executes.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;

class LoginRunnable implements Runnable {
    final MsdkManager manager;
    final Context context;

    LoginRunnable(MsdkManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.platform.userLogin(context);
    }
}
