/*
 * Holds one debug flag, which stays false until setDebug is called.
 */
package com.torvato.sdk.m.model.bean;

public class MAppBean {
    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
