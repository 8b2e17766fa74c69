package com.torvato.sdk.m;

import com.torvato.sdk.m.utils.SdkBootstrap;
import com.torvato.sdk.msdk.controller.PlatformCore;

/**
 * The one channel platform, created once from the class the config's "platform" key names, so
 * the framework imports no channel.
 */
public class IFoxMsdk {
    private static PlatformCore platform;

    /**
     * Synchronized so that two threads never create two platforms.
     */
    public static synchronized PlatformCore getPlatform() {
        if (platform == null) {
            String className = SdkBootstrap.properties.getProperty("platform", "");
            try {
                // The class needs a no-argument constructor and must be a PlatformCore.
                platform = (PlatformCore) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // A missing or empty key ends up here too; platform stays null, so the next call
                // tries again.
                throw new IllegalStateException("渠道平台类无法创建:" + className, e);
            }
        }
        return platform;
    }
}
