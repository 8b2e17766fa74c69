/*
 * Captures everything ResponseParser.showAuthWeb needs so that the call can be scheduled and run
 * later. run passes the saved values through unchanged, so they are the values from the moment the
 * runnable was built.
 */
package com.torvato.sdk.confuse.response;

import com.torvato.sdk.framework.interfaces.ResultCallback;

import org.json.JSONObject;

/**
 * Opens the auth page once the delay of a login's auth_conf has passed.
 */
class AuthDelayRunnable implements Runnable {
    final ResponseParser parser;
    final boolean canBack;
    final boolean isTransparent;
    /**
     * A Boolean rather than a boolean, so a null value can pass through to showAuthWeb; the other
     * two flags cannot be null.
     */
    final Boolean isPhone;
    final boolean notWritten;
    final ResultCallback callback;
    final JSONObject dataJson;
    final JSONObject loginJson;

    AuthDelayRunnable(ResponseParser parser, boolean canBack, boolean isTransparent, Boolean isPhone,
                      boolean notWritten, ResultCallback callback, JSONObject dataJson, JSONObject loginJson) {
        this.parser = parser;
        this.canBack = canBack;
        this.isTransparent = isTransparent;
        this.isPhone = isPhone;
        this.notWritten = notWritten;
        this.callback = callback;
        this.dataJson = dataJson;
        this.loginJson = loginJson;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this runnable.
        parser.showAuthWeb(canBack, isTransparent, isPhone, notWritten, callback, dataJson, loginJson);
    }
}
