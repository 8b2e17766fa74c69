/*
 * Reads and writes strings under keys chosen by the caller, in the preference file FILE. A missing
 * key returns defValue.
 */
package com.torvato.sdk.confuse.store;

import android.content.Context;

import com.torvato.sdk.framework.utils.PreferenceUtil;

public class StringStore {
    /**
     * This is a separate file from UserStore's, so equal key names in the two stores do not
     * collide.
     */
    static final String FILE = "torvato_strings";

    public static void setStringData(Context context, String key, String value) {
        PreferenceUtil.putString(context, FILE, key, value);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return PreferenceUtil.getString(context, FILE, key, defValue);
    }
}
