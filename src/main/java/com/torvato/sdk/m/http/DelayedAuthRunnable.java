/*
 * Holds the arguments for SdkResponseHandler.showAuthDialog and passes them on unchanged when run,
 * so the call can be posted to run later. The dialog opens on whichever thread runs this Runnable.
 */
package com.torvato.sdk.m.http;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Opens the auth dialog once the delay of a login's auth_conf has passed.
 */
class DelayedAuthRunnable implements Runnable {
    final SdkResponseHandler handler;
    final boolean canBack;
    final boolean isTransparent;
    final MsdkCallback callback;
    final Bundle bundle;

    DelayedAuthRunnable(SdkResponseHandler handler, boolean canBack, boolean isTransparent, MsdkCallback callback,
                        Bundle bundle) {
        this.handler = handler;
        this.canBack = canBack;
        this.isTransparent = isTransparent;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        handler.showAuthDialog(canBack, isTransparent, callback, bundle);
    }
}
