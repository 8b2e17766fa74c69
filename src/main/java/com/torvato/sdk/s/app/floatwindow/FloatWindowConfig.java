/*
 * Stores float-window feature switches as booleans in one preference file through PreferenceUtil.
 * Each setter writes its own key at once, and only the show flag is read back here, defaulting to
 * false.
 */
package com.torvato.sdk.s.app.floatwindow;

import android.content.Context;

import com.torvato.sdk.framework.utils.PreferenceUtil;

/**
 * Which parts of the float window the login answer turns on, kept in SharedPreferences.
 */
public class FloatWindowConfig {
    /**
     * All switches share this one preference file name.
     */
    static final String FILE = "torvato_float_window";
    final Context context;

    public FloatWindowConfig(Context context) {
        this.context = context;
    }

    private void set(String key, boolean value) {
        // Every setter writes through here, one key per switch.
        PreferenceUtil.putBoolean(context, FILE, key, value);
    }

    public boolean isShow() {
        // Reads false until setShow has stored a value.
        return PreferenceUtil.getBoolean(context, FILE, "show", false);
    }

    public void setShow(boolean value) {
        set("show", value);
    }

    public void setUserCenter(boolean value) {
        set("user_center", value);
    }

    public void setMsgCenter(boolean value) {
        set("msg_center", value);
    }

    public void setGiftCenter(boolean value) {
        set("gift_center", value);
    }

    public void setGameCenter(boolean value) {
        set("game_center", value);
    }

    public void setServerCenter(boolean value) {
        set("server_center", value);
    }

    public void setGameForum(boolean value) {
        set("game_forum", value);
    }
}
