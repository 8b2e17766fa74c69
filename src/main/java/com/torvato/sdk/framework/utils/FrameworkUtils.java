/*
 * Entry point that hands the context on to InitUtil.init.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;

public class FrameworkUtils {

    public static void init(Context context) {
        InitUtil.init(context);
    }
}
