/*
 * All flags live in the private preferences file torvato_m_config; each setter writes through
 * PreferenceUtil, and each getter returns false until its flag has been written.
 */
package com.torvato.sdk.m.model;

import android.content.Context;

import com.torvato.sdk.framework.utils.PreferenceUtil;

/**
 * Flags the init answer sets for later starts, kept in SharedPreferences.
 */
public class MConfigManager {
    static final String FILE = "torvato_m_config";

    public static void setIsNewLogin(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, FILE, "is_new_login", value);
    }

    public static boolean getIsNewLogin(Context context) {
        return PreferenceUtil.getBoolean(context, FILE, "is_new_login", false);
    }

    public static void setIsNewLoginAfterChannel(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, FILE, "is_new_login_after_channel", value);
    }

    public static boolean getIsNewLoginAfterChannel(Context context) {
        return PreferenceUtil.getBoolean(context, FILE, "is_new_login_after_channel", false);
    }

    public static void setUpdateStartState(Context context, String key, boolean value) {
        // One flag per key: key "v2", for example, is stored as "update_start_v2".
        PreferenceUtil.putBoolean(context, FILE, "update_start_" + key, value);
    }
}
