/*
 * Carries one flag, debug, which OpenHttpUtils.reset copies into Constants.isDebug.
 */
package com.torvato.open.http;

/**
 * Settings handed to OpenHttpUtils.reset.
 */
public class OpenHttpParams {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
