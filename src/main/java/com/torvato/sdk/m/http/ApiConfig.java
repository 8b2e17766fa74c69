/*
 * Each URL is built once, when the class first loads, from SdkBootstrap.properties, so the
 * properties must be loaded before ApiConfig is first used, and a later change to sdk_server does
 * not reach the URLs. The save methods keep parts of the init answer: the common type in a static
 * field, the game ids in UserStore, and the channel params as given.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.framework.utils.AppContextUtil;
import com.torvato.sdk.framework.utils.JsonUtil;
import com.torvato.sdk.m.model.constant.MsdkConstant;
import com.torvato.sdk.m.utils.SdkBootstrap;

import org.json.JSONObject;

/**
 * The SDK server's endpoints, all under the address of the config key "sdk_server" (by default
 * the SDK host), and what the init answer tells of the game.
 */
public class ApiConfig {
    /**
     * Static fields initialize top-down, so baseUrl has to stay declared before the URLs built
     * from it.
     */
    public static String baseUrl = serverAddress();
    public static String initUrl = baseUrl + "sdk/init";
    public static String platformInitUrl = baseUrl + "sdk/platform_init";
    public static String loginUrl = baseUrl + "sdk/login";
    public static String orderUrl = baseUrl + "sdk/order";
    public static String roleUrl = baseUrl + "sdk/role";
    public static String reportUrl = baseUrl + "sdk/report";
    public static String authUrl = baseUrl + "web/auth";

    public static String adLoadUrl = baseUrl + "ad/load";
    public static String adExposureUrl = baseUrl + "ad/exposure";
    public static String adClickUrl = baseUrl + "ad/click";
    public static String adTransformUrl = baseUrl + "ad/transform";
    public static String adRewardUrl = baseUrl + "ad/reward";
    public static String adDownloadUrl = baseUrl + "ad/download";
    public static String adDownloadedUrl = baseUrl + "ad/downloaded";
    public static String adInstallUrl = baseUrl + "ad/install";

    public static String commonType = "";
    public static JSONObject channelParams = new JSONObject();

    private static String serverAddress() {
        String address = SdkBootstrap.properties.getProperty("sdk_server", "");
        // A configured sdk_server is used as given, so it needs a trailing "/"; without one the
        // path runs into the host, as in "...hostsdk/init".
        return TextUtils.isEmpty(address) ? "https://" + MsdkConstant.SDK_HOST + "/" : address;
    }

    public static void saveCommonType(JSONObject common) {
        // JsonUtil.getString gives "" when common is null or has no "type" key.
        commonType = JsonUtil.getString(common, "type");
    }

    public static void saveCommonIds(JSONObject common) {
        Context context = AppContextUtil.getContext();
        // A missing id is stored as "".
        UserStore.setGameId(context, JsonUtil.getString(common, "game_id"));
        UserStore.setGamePid(context, JsonUtil.getString(common, "game_pid"));
        UserStore.setGameMid(context, JsonUtil.getString(common, "game_mid"));
    }

    public static void saveChannelParams(JSONObject channel) {
        // The object is kept by reference, not copied; passing null makes channelParams null.
        channelParams = channel;
    }
}
