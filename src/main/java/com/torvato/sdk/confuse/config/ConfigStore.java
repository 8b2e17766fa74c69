/*
 * Writes each platform setting under its own fixed key in the SharedPreferences file named by
 * FILE. Booleans go through set, while ints and strings go straight to PreferenceUtil. Every
 * method here only writes; none of them reads a value back.
 */
package com.torvato.sdk.confuse.config;

import android.content.Context;

import com.torvato.sdk.framework.utils.PreferenceUtil;

/**
 * The platform's settings from init and login answers, kept in SharedPreferences.
 */
public class ConfigStore {
    /**
     * If this name changes, values written under the old name stay in the old file and are no
     * longer updated.
     */
    static final String FILE = "torvato_config";

    /**
     * The single path for the boolean setters, so all of them land in the same file.
     */
    private static void set(Context context, String key, boolean value) {
        PreferenceUtil.putBoolean(context, FILE, key, value);
    }

    /**
     * Each setter's key is a fixed string, here phone_login. The key, not the method name, is what
     * ends up stored in the file.
     */
    public static void setPhoneLogin(Context context, boolean value) {
        set(context, "phone_login", value);
    }

    public static void setWechatLogin(Context context, boolean value) {
        set(context, "wechat_login", value);
    }

    public static void setLoginAuth(Context context, boolean value) {
        set(context, "login_auth", value);
    }

    public static void setPlayAuth(Context context, boolean value) {
        set(context, "play_auth", value);
    }

    public static void setAuthNotice(Context context, boolean value) {
        set(context, "auth_notice", value);
    }

    public static void setNoAdultNotice(Context context, boolean value) {
        set(context, "no_adult_notice", value);
    }

    public static void setPlayNotice(Context context, boolean value) {
        set(context, "play_notice", value);
    }

    public static void setNoAuthClose(Context context, boolean value) {
        set(context, "no_auth_close", value);
    }

    public static void setNoAdultClose(Context context, boolean value) {
        set(context, "no_adult_close", value);
    }

    /**
     * Stored as given. This class applies no unit, range or check to the number.
     */
    public static void setNoAuthNoticeTime(Context context, int value) {
        PreferenceUtil.putInt(context, FILE, "no_auth_notice_time", value);
    }

    public static void setNoAdultNoticeTime(Context context, int value) {
        PreferenceUtil.putInt(context, FILE, "no_adult_notice_time", value);
    }

    /**
     * Like the other int setters, a new call overwrites the stored value instead of adding to it.
     */
    public static void setNoAdultPlayMax(Context context, int value) {
        PreferenceUtil.putInt(context, FILE, "no_adult_play_max", value);
    }

    /**
     * Strings are passed to PreferenceUtil unchanged, including null.
     */
    public static void setDialogQuit(Context context, String value) {
        PreferenceUtil.putString(context, FILE, "dialog_quit", value);
    }

    public static void setTopScrollContent(Context context, String value) {
        PreferenceUtil.putString(context, FILE, "top_scroll_content", value);
    }

    public static void setTopScrollUrl(Context context, String value) {
        PreferenceUtil.putString(context, FILE, "top_scroll_url", value);
    }
}
