// Stand-in for the privacy wrapper that reads the device id through the app's own gate.
package com;

import android.telephony.TelephonyManager;

public class Stack {

    /** The manager's device id, or null when the manager is null or the read is refused. */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(TelephonyManager tm) {
        if (tm == null) {
            return null;
        }
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
