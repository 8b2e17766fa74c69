package com.torvato.sdk.m.model;

import android.content.Context;

import com.torvato.sdk.m.model.bean.MAppBean;
import com.torvato.sdk.m.utils.SdkBootstrap;

/**
 * The game's settings from the config file that SdkBootstrap loaded: "debug=1" turns on the debug
 * dialogs.
 */
public class MsdkAppConfigLoader {

    public static MAppBean load(Context context) {
        MAppBean bean = new MAppBean();
        // Only "1", after trimming spaces, turns debug on; a missing key counts as "0".
        bean.setDebug("1".equals(SdkBootstrap.properties.getProperty("debug", "0").trim()));
        return bean;
    }
}
