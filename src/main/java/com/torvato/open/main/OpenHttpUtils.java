/*
 * A singleton that keeps the Application passed to init, which OpenDownloadUtils reads to find its
 * download folder. reset copies the debug flag into Constants.isDebug. getApplication returns null
 * until init has run.
 */
package com.torvato.open.main;

import android.app.Application;

import com.torvato.open.http.OpenHttpParams;
import com.torvato.open.utils.Constants;

/**
 * Holds the application for the open module and applies its settings.
 */
public class OpenHttpUtils {
    private static final OpenHttpUtils INSTANCE = new OpenHttpUtils();

    private Application application;

    public static OpenHttpUtils getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void reset(OpenHttpParams params) {
        Constants.isDebug = params.isDebug();
    }

    public Application getApplication() {
        return application;
    }
}
