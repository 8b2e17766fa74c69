package com.torvato.open.utils;

/**
 * These are static fields with no synchronization. OpenHttpUtils.reset sets isDebug.
 */
public class Constants {
    /** Turns on the open module's debug output (OUtils.log). */
    public static boolean isDebug;
}
