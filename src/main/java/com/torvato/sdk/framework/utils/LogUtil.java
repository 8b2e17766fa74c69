/*
 * Debug logs under the tag torvato_sdk, written only while debugEnabled is true.
 */
package com.torvato.sdk.framework.utils;

import android.util.Log;

public class LogUtil {
    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.d("torvato_sdk", msg);
        }
    }
}
