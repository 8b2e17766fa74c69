package com.torvato.sdk.confuse.config;

public class SdkConfig {
    /**
     * The SDK's properties file in the assets.
     */
    public static final String CONFIG_FILE = "torvatoGame.ini";
}
