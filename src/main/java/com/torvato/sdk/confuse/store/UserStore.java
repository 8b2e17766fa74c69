/*
 * Keeps each value as a string under a fixed key in the file FILE, written through set and read
 * through get. Keys often differ from method names: setSdkRunID writes run_id, setUserName writes
 * uname and setUserId writes uid, so anything reading the file directly must use the keys. phone
 * and init_game_data are written here, but no getter reads them back.
 */
package com.torvato.sdk.confuse.store;

import android.content.Context;

import com.torvato.sdk.framework.utils.PreferenceUtil;

/**
 * The game's and the logged-in user's data, kept in SharedPreferences.
 */
public class UserStore {
    /**
     * If this name changes, values saved under the old name stay behind in the old file.
     */
    static final String FILE = "torvato_user";

    private static void set(Context context, String key, String value) {
        PreferenceUtil.putString(context, FILE, key, value);
    }

    private static String get(Context context, String key) {
        // A missing key reads as the empty string, the default passed here, not as null.
        return PreferenceUtil.getString(context, FILE, key, "");
    }

    public static void setGameKey(Context context, String value) {
        set(context, "game_key", value);
    }

    public static String getGameKey(Context context) {
        return get(context, "game_key");
    }

    /**
     * Stored under run_id; the matching getter below reads the same key.
     */
    public static void setSdkRunID(Context context, String value) {
        set(context, "run_id", value);
    }

    public static String getSdkRunID(Context context) {
        return get(context, "run_id");
    }

    public static void setUserId(Context context, String value) {
        set(context, "uid", value);
    }

    public static String getUserId(Context context) {
        return get(context, "uid");
    }

    public static void setUserName(Context context, String value) {
        set(context, "uname", value);
    }

    public static String getUserName(Context context) {
        return get(context, "uname");
    }

    public static void setUserVname(Context context, String value) {
        set(context, "vname", value);
    }

    public static String getUserVname(Context context) {
        return get(context, "vname");
    }

    public static void setUserPassword(Context context, String value) {
        set(context, "pwd", value);
    }

    public static String getUserPassword(Context context) {
        return get(context, "pwd");
    }

    public static void setUserToken(Context context, String value) {
        set(context, "token", value);
    }

    public static String getUserToken(Context context) {
        return get(context, "token");
    }

    /**
     * Write-only: this class has no getter for phone.
     */
    public static void setPhoneNumber(Context context, String value) {
        set(context, "phone", value);
    }

    /**
     * Write-only as well; the string is stored exactly as the caller passes it.
     */
    public static void setInitGameData(Context context, String value) {
        set(context, "init_game_data", value);
    }

    /**
     * game_id, game_pid and game_mid are three separate keys, so each setter only changes its own
     * value.
     */
    public static void setGameId(Context context, String value) {
        set(context, "game_id", value);
    }

    public static String getGameId(Context context) {
        return get(context, "game_id");
    }

    public static void setGamePid(Context context, String value) {
        set(context, "game_pid", value);
    }

    public static String getGamePid(Context context) {
        return get(context, "game_pid");
    }

    public static void setGameMid(Context context, String value) {
        set(context, "game_mid", value);
    }

    public static String getGameMid(Context context) {
        return get(context, "game_mid");
    }
}
