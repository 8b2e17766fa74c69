/*
 * Framework start-up: init and preInit both store the application context in AppContextUtil;
 * setDebug switches LogUtil's output.
 */
package com.torvato.sdk.framework.utils;

import android.app.Application;
import android.content.Context;

public class InitUtil {

    public static void setDebug(boolean debug) {
        LogUtil.debugEnabled = debug;
    }

    public static void preInit(Context context) {
        init(context);
    }

    public static void init(Context context) {
        AppContextUtil.init((Application) context.getApplicationContext());
    }
}
