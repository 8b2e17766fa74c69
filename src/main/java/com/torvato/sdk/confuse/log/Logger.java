/*
 * Sends info lines to Android's log under one fixed tag, but only after setEnabled(true). Logging
 * starts switched off, and lines are dropped while it is off.
 */
package com.torvato.sdk.confuse.log;

import android.util.Log;

public class Logger {
    private static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i("torvato_sdk", msg);
        }
    }
}
