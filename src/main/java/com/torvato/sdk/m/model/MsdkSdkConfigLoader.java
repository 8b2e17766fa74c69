/*
 * Builds an MsdkBean from the Properties that SdkBootstrap already holds, giving each absent key a
 * default: 0 for the numeric keys and an empty string for the app id and key.
 */
package com.torvato.sdk.m.model;

import android.content.Context;

import com.torvato.sdk.m.model.bean.MsdkBean;
import com.torvato.sdk.m.utils.SdkBootstrap;

import java.util.Properties;

/**
 * The SDK's settings from the config file that SdkBootstrap loaded.
 */
public class MsdkSdkConfigLoader {

    public static MsdkBean load(Context context) {
        Properties properties = SdkBootstrap.properties;
        MsdkBean bean = new MsdkBean();
        bean.setSdkId(parseInt(properties.getProperty("sdk_id", "0")));
        bean.setmAppId(properties.getProperty("app_id", "").trim());
        bean.setmAppKey(properties.getProperty("app_key", "").trim());
        bean.setShowSplash(parseInt(properties.getProperty("splash", "0")));
        return bean;
    }

    /**
     * Trims and then parses; text that is not a whole number, such as "1.5" or "abc", gives 0
     * instead of throwing.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
