/*
 * Plain holder that MsdkSdkConfigLoader fills with the SDK id, app id, app key and splash setting.
 */
package com.torvato.sdk.m.model.bean;

/**
 * The SDK's settings from the config file.
 */
public class MsdkBean {
    private int sdkId;
    private String mAppId;
    private String mAppKey;
    /**
     * Kept as the raw int from the config; isShowSplash gives it its meaning.
     */
    private int showSplash;

    public int getSdkId() {
        return sdkId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public String getmAppId() {
        return mAppId;
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public int getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    /**
     * True only for exactly 1, so 0, 2 or -1 all mean no splash.
     */
    public boolean isShowSplash() {
        return showSplash == 1;
    }
}
