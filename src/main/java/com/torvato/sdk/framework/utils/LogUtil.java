package com.torvato.sdk.framework.utils;

public class LogUtil {
    public static boolean debugEnabled = false;
}
