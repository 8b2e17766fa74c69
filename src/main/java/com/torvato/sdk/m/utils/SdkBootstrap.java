/*
 * Runs one-time SDK startup from an Application. It loads the config properties, which DelayedInit
 * reads later, and sets the logging and debug flags from them. It then pre-initializes, posts the
 * full init for 10 ms later, and sets up the app context and preloading.
 */
package com.torvato.sdk.m.utils;

import android.app.Application;
import android.os.Handler;

import com.torvato.open.utils.Constants;
import com.torvato.sdk.confuse.config.SdkConfig;
import com.torvato.sdk.confuse.log.Logger;
import com.torvato.sdk.framework.utils.AppContextUtil;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.InitUtil;
import com.torvato.sdk.framework.utils.PreloadUtil;

import java.util.Properties;

public class SdkBootstrap {
    public static Properties properties = new Properties();
    private static boolean initialized = false;

    public SdkBootstrap() {
    }

    public static synchronized void init(Application app) {
        if (!initialized) {
            // The flag is set before any work, so a call after a failed load does not retry it.
            initialized = true;

            try {
                properties = CommonUtil.readPropertites(app.getApplicationContext(), SdkConfig.CONFIG_FILE);
                Logger.setEnabled("1".equals(properties.getProperty("sdk_id", "0")));
                Constants.isDebug = "1".equals(properties.getProperty("sdk_debug", "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            InitUtil.preInit(app.getApplicationContext());
            (new Handler()).postDelayed(new DelayedInit(app), 10L);
            AppContextUtil.init(app);
            PreloadUtil.preload();
        }
    }
}
