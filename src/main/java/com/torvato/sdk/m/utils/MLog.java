/*
 * Logging helpers behind one static debugEnabled switch. info, warn and debug write to the Android
 * log only when the switch is on, always under TAG with the caller's tag in brackets at the front
 * of the message. The printStdout methods write to standard output whatever the switch says.
 */
package com.torvato.sdk.m.utils;

import android.util.Log;

import com.torvato.sdk.framework.utils.LogUtil;

public class MLog {
    public static String TAG = "gamesdk_m";
    public static boolean debugEnabled = false;

    public MLog() {
    }

    public static void setDebugEnabled(boolean value) {
        debugEnabled = value;
        // LogUtil's flag is set too, so both log helpers turn on and off together.
        LogUtil.debugEnabled = value;
    }

    public static void info(String str) {
        info(TAG, str);
    }

    public static void printStdout(String tag, String str) {
        System.out.println("[" + tag + "]" + str);
    }

    public static void warn(String str) {
        warn(TAG, str);
    }

    public static void info(String tag, String str) {
        if (debugEnabled) {
            // The given tag only appears inside the message text; TAG is always the log tag.
            Log.i(TAG, "[" + tag + "]" + str);
        }

    }

    public static void printStdout(String str) {
        System.out.println("<--gamesdk_m-->" + str);
    }

    public static void warn(String tag, String str) {
        if (debugEnabled) {
            Log.w(TAG, "[" + tag + "]" + str);
        }

    }

    public static void debug(String str) {
        debug(TAG, str);
    }

    public static void debug(String tag, String str) {
        if (debugEnabled) {
            Log.d(TAG, "[" + tag + "]" + str);
        }

    }
}
