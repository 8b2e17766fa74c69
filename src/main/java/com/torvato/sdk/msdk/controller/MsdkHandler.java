/*
 * Handler bound to the main looper, so the work posted to it runs on the UI thread whichever
 * thread posts it.
 */
package com.torvato.sdk.msdk.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * The manager's main-looper handler.
 */
class MsdkHandler extends Handler {
    final MsdkManager manager;

    MsdkHandler(MsdkManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }
}
