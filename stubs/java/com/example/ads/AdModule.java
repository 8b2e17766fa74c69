// Stand-in for the ad network module the SDK calls by method name (answers synchronously).
package com.example.ads;

import android.app.Activity;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import org.json.JSONObject;

/**
 * Each method answers through OUtils.callback with the AdCallback codes, built from its params.
 * A missing Activity or params, or a missing required param, answers CODE_ERROR with a msg.
 */
public class AdModule {

    private static boolean missing(Activity activity, JSONObject params, AdCallback callback,
                                   String... required) {
        if (activity == null) {
            OUtils.callback(callback, AdCallback.CODE_ERROR, "activity is null");
            return true;
        }
        if (params == null) {
            OUtils.callback(callback, AdCallback.CODE_ERROR, "params is null");
            return true;
        }
        for (String key : required) {
            if (!params.has(key) || params.isNull(key)) {
                OUtils.callback(callback, AdCallback.CODE_ERROR, "missing param: " + key);
                return true;
            }
        }
        return false;
    }

    private static int adCount(JSONObject params) {
        return params.optInt(AdCallback.ARGS_REWARD_AD_COUNT, 1);
    }

    public static void loadRewardAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_REWARD_LOADED,
                AdCallback.ARGS_REWARD_AD_COUNT, adCount(params));
    }

    public static void showRewardAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback, AdCallback.ARGS_REWARD_AMT)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_REWARD_LOADED,
                AdCallback.ARGS_REWARD_AD_COUNT, adCount(params));
        OUtils.callback(callback, AdCallback.CODE_REWARD_SHOW);
        OUtils.callback(callback, AdCallback.CODE_REWARD_VERIFY,
                AdCallback.ARGS_REWARD_AMT, params.opt(AdCallback.ARGS_REWARD_AMT),
                AdCallback.ARGS_REWARD_GOODS, params.opt(AdCallback.ARGS_REWARD_GOODS));
        OUtils.callback(callback, AdCallback.CODE_REWARD_CLOSE);
    }

    public static void showSplashAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_SPLASH_LOADED);
        OUtils.callback(callback, AdCallback.CODE_SPLASH_SHOW);
        OUtils.callback(callback, AdCallback.CODE_SPLASH_TIME_OVER);
    }

    public static void loadNativeAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_NATIVE_LOADED,
                AdCallback.ARGS_NATIVE_AD_COUNT, adCount(params));
    }

    public static void destroyNativeAd(Activity activity, JSONObject params, AdCallback callback) {
        OUtils.callback(callback, AdCallback.CODE_NATIVE_DESTROY);
    }

    public static void loadBannerAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_BANNER_LOADED,
                AdCallback.ARGS_BANNER_AD_COUNT, adCount(params));
    }

    public static void destroyBannerAd(Activity activity, JSONObject params, AdCallback callback) {
        OUtils.callback(callback, AdCallback.CODE_BANNER_DESTROY);
    }

    public static void loadInterstitialAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_INTERSTITIAL_LOADED);
    }

    public static void showInterstitialAd(Activity activity, JSONObject params, AdCallback callback) {
        if (missing(activity, params, callback)) {
            return;
        }
        OUtils.callback(callback, AdCallback.CODE_INTERSTITIAL_SHOW);
        OUtils.callback(callback, AdCallback.CODE_INTERSTITIAL_CLOSED);
    }
}
