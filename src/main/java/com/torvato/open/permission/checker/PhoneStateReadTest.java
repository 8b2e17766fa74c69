/*
 * Checks whether phone state can be read: test returns true when the device lacks the telephony
 * feature, and otherwise fails only when a phone type exists yet both identifiers come back empty.
 */
package com.torvato.open.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.Stack;

class PhoneStateReadTest implements PermissionTest {
    private Context mContext;

    @Override
    public boolean test() throws Throwable {
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return true;
        }
        // Exceptions from these TelephonyManager calls are not caught here; they leave test
        // through its throws clause.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // No phone type passes, as does any non-empty device or subscriber id.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || !TextUtils.isEmpty(Stack.getDeviceId(telephonyManager)) || !TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
            return true;
        }
        return false;
    }

    PhoneStateReadTest(Context context) {
        mContext = context;
    }
}
