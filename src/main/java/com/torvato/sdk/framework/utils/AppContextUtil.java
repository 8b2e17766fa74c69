package com.torvato.sdk.framework.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application context that the framework's context-less calls read.
 */
public class AppContextUtil {
    private static Context context;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        // Null until init has run; PreloadUtil and ApiConfig read it without a check.
        return context;
    }
}
