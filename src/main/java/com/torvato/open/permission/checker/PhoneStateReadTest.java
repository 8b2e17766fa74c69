package com.torvato.open.permission.checker;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.Stack;

class PhoneStateReadTest implements PermissionTest {
    private Context mContext;

    @Override
    public boolean test() throws Throwable {
        // Devices without telephony pass, since there is nothing to read.
        if (!mContext.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
            return true;
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService("phone");
        // A phone type of 0 passes, as does any non-empty device or subscriber id.
        if (telephonyManager.getPhoneType() == 0 || !TextUtils.isEmpty(Stack.getDeviceId(telephonyManager)) || !TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
            return true;
        }
        return false;
    }

    PhoneStateReadTest(Context context) {
        mContext = context;
    }
}
