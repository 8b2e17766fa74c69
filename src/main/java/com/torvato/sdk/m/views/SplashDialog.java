package com.torvato.sdk.m.views;

import android.app.Dialog;
import android.content.Context;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * The start-up splash shown while the SDK initialises; finishSplash closes it and tells the
 * callback that the splash has ended.
 */
public class SplashDialog extends Dialog {
    private Callback callback;

    public SplashDialog(Context context) {
        super(context, CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
        // The style and layout are looked up by name at runtime, so a missing resource shows up
        // only then.
        setContentView(CommonUtil.getResourcesID("torvato_splash_dialog", "layout", context));
        // Only finishSplash closes the splash.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * setCallback must come first, because onEnd is called without a null check. The dismiss runs
     * before onEnd.
     */
    public void finishSplash() {
        dismiss();
        callback.onEnd();
    }

    public interface Callback {
        void onEnd();
    }
}
