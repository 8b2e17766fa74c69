/*
 * Defines the JSON keys and numeric event codes that ad callbacks place in the JSONObject handed
 * to TorvatoCallback.callback, alongside the inherited "code" and "msg" keys. Codes are shared
 * across ad types: load is 0x01, show 0x04 and click 0x05 for splash, reward, native, banner and
 * interstitial alike, so the code alone does not identify the ad type.
 */
package com.torvato.open.interfaces;

public interface AdCallback extends TorvatoCallback {

    String ARGS_BANNER_INTERVAL = "slide_interval_time";

    String ARGS_REWARD_ORIENTATION = "ad_orientation";
    String ARGS_BANNER_VIEW = "ad_view";
    String ARGS_SPLASH_MAIN_INTENT = "splash_main_intent";
    String ARGS_EXPRESS_VIEW_HEIGHT = "express_view_height";
    String ARGS_EXPRESS_VIEW_WIDTH = "express_view_width";
    String ARGS_REWARD_GOODS = "reward_goods";
    String ARGS_REWARD_EXTRA = "reward_extra";
    String ARGS_REWARD_USER_ID = "ad_user_id";
    /**
     * The reward, native and banner count keys all resolve to "ad_count", so they are
     * interchangeable.
     */
    String ARGS_REWARD_AD_COUNT = "ad_count";
    String ARGS_REWARD_AMT = "reward_amt";
    String ARGS_NATIVE_AD_COUNT = "ad_count";
    String ARGS_BANNER_AD_COUNT = "ad_count";


    String ARGS_SPLASH_TIMEOUT = "ad_timeout";
    String ARGS_SCENES = "scenes";

    /**
     * Same string as ARGS_BANNER_VIEW, "ad_view".
     */
    String ARGS_NATIVE_VIEW = "ad_view";
    String ARGS_VIEW_WIDTH = "view_width";
    String ARGS_VIEW_HEIGHT = "view_height";

    /**
     * Banner and native list keys both resolve to "ad_view_list".
     */
    String ARGS_BANNER_VIEW_LIST = "ad_view_list";
    String ARGS_NATIVE_VIEW_LIST = "ad_view_list";

    /**
     * Equals CODE_LOAD and every *_LOADED code.
     */
    int CODE_SUCCESS = 0x01;

    int CODE_ERROR = 0x02;

    int CODE_LOAD = 0x01;
    int CODE_SHOW = 0x04;
    int CODE_CLICK = 0x05;

    /**
     * 0x06 also equals CODE_SPLASH_TIME_OVER and CODE_REWARD_COMPLETE; 0x07 equals
     * CODE_REWARD_VERIFY.
     */
    int CODE_TRANSFORM = 0x06;
    int CODE_REWARD = 0x07;
    int CODE_DOWNLOAD = 0x08;
    int CODE_DOWNLOADED = 0x09;
    int CODE_INSTALL = 0x0A;
    int CODE_DESTROY = 0x0B;
    int CODE_REWARD_SKIPPED = 0x23;
    int CODE_REWARD_CLOSE = 0x25;

    int CODE_SPLASH_LOADED = 0x01;
    int CODE_SPLASH_SHOW = 0x04;
    int CODE_SPLASH_CLICK = 0x05;
    int CODE_SPLASH_TIME_OVER = 0x06;
    int CODE_SPLASH_TIMEOUT = 0x50;
    int CODE_SPLASH_SKIP = 0x53;

    int CODE_REWARD_LOADED = 0x01;
    int CODE_REWARD_SHOW = 0x04;
    int CODE_REWARD_CLICK = 0x05;
    int CODE_REWARD_COMPLETE = 0x06;
    int CODE_REWARD_VERIFY = 0x07;

    int CODE_NATIVE_LOADED = 0x01;
    int CODE_NATIVE_SHOW = 0x04;
    int CODE_NATIVE_CLICK = 0x05;

    /**
     * Native and banner share 0x62 for closed; each destroy code equals CODE_DESTROY, 0x0B.
     */
    int CODE_NATIVE_CLOSED = 0x62;
    int CODE_NATIVE_DESTROY = 0x0B;


    int CODE_BANNER_LOADED = 0x01;
    int CODE_BANNER_SHOW = 0x04;
    int CODE_BANNER_CLICK = 0x05;
    int CODE_BANNER_CLOSED = 0x62;
    int CODE_BANNER_DESTROY = 0x0B;

    int CODE_INTERSTITIAL_LOADED = 0x01;
    int CODE_INTERSTITIAL_SHOW = 0x04;
    int CODE_INTERSTITIAL_CLICK = 0x05;
    int CODE_INTERSTITIAL_CLOSED = 0x41;

}
