package com.torvato.sdk.msdk.controller;

import com.torvato.sdk.m.views.SplashDialog;

/**
 * When the splash ends, the platform is created.
 */
class SplashListener implements SplashDialog.Callback {
    final MsdkManager manager;

    SplashListener(MsdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnd() {
        manager.hideInitSplash();
        manager.initPlatform();
    }
}
