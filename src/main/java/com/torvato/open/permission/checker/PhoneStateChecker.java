package com.torvato.open.permission.checker;

import android.content.Context;

/**
 * Runs the package-private PhoneStateReadTest for callers outside this package.
 */
public class PhoneStateChecker {

    public static boolean canReadPhoneState(Context context) {
        try {
            return new PhoneStateReadTest(context).test();
        } catch (Throwable e) {
            return false;
        }
    }
}
