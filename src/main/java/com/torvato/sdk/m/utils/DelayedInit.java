/*
 * Deferred startup step that SdkBootstrap posts with a 10 ms delay: it sets InitUtil's debug flag
 * from the sdk_id property, then runs InitUtil.init.
 */
package com.torvato.sdk.m.utils;

import android.app.Application;

import com.torvato.sdk.framework.utils.InitUtil;

final class DelayedInit implements Runnable {
    final Application app;

    DelayedInit(Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        InitUtil.setDebug(SdkBootstrap.properties.getProperty("sdk_id", "0").equals("1"));
        InitUtil.init(this.app.getApplicationContext());
    }
}
