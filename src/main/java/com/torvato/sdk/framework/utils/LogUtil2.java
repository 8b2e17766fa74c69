package com.torvato.sdk.framework.utils;

import android.util.Log;

public class LogUtil2 {

    public static void log(String msg) {
        if (LogUtil.debugEnabled) {
            Log.d("torvato_sdk", msg);
        }
    }
}
