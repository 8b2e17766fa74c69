/*
 * Base channel class. doInit must run first: it stores the context and the game's callback, and
 * the later answers and requests rely on both. The public entry points do the shared work, such as
 * clearing the token on logout, fetching an order before pay or reporting role events, and then
 * call the matching m* hook. Server answers for pay and login pass through SdkResponseHandler
 * before they reach the channel or the game's callback.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.DialogCallback;
import com.torvato.sdk.framework.web.SdkWebManager;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.http.ApiConfig;
import com.torvato.sdk.m.http.LoginRequest;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.http.SdkResponseHandler;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.model.bean.MsdkBean;
import com.torvato.sdk.m.model.constant.MsdkConstant;
import com.torvato.sdk.m.utils.MLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of every channel. The framework calls the public methods; a channel overrides the m*
 * hooks (and calls super, whose body only logs) and answers through getPlatformCallBack().
 */
public class PlatformCore {
    /**
     * Set by doInit; submitRole, postEventPlatformLoginSuccess and mLoginSuccess use this stored
     * context rather than one passed in.
     */
    Context context;
    /**
     * The game-facing callback given to doInit; it is null until then, and logout, pay and the
     * login/switch helpers answer through it.
     */
    private IFoxMsdkCallback platformCallBack;
    /**
     * Set only through setPlatformConfig; doInit does not touch it.
     */
    private MsdkBean platformConfig;

    public void setPlatformConfig(MsdkBean bean) {
        platformConfig = bean;
    }

    public MsdkBean getPlatformConfig() {
        return platformConfig;
    }

    public IFoxMsdkCallback getPlatformCallBack() {
        return platformCallBack;
    }

    /**
     * Context and callback are stored before mInit runs, so a channel's mInit can already answer
     * through getPlatformCallBack.
     */
    public void doInit(Context context, String config, IFoxMsdkCallback callback) {
        this.context = context;
        this.platformCallBack = callback;
        mInit(context);
    }

    public void prePermission(Context context) {
        sendLog("prePermission");
    }

    public void userLogin(Context context) {
        mUserLogin(context);
    }

    public void userSwitch(Context context) {
        mUserSwitch(context);
    }

    public void userLogout(Context context) {
        // The stored token is cleared to an empty string before the game is told of the logout; no
        // m* hook runs for logout.
        UserStore.setUserToken(context, "");
        platformCallBack.onLogoutSuccess();
    }

    /**
     * Asks the SDK server for an order, then hands the order number, the channel data and the
     * game's extra data to the channel's pay.
     */
    public void userPay(final Context context, final HashMap<String, String> data) {
        final SdkResponseHandler handler = new SdkResponseHandler(context);
        // LoginRequest.checked wraps the callback for the order request; if the request fails, the
        // pay fails with its message.
        MReqPublic.request(context, "POST", ApiConfig.orderUrl, data, LoginRequest.checked(handler, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                handler.handlePay(result, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The game's own map is filled in place with the order number "no", the
                        // channel's "cch_data" and the game's extra copied to the M extra key, and
                        // then the channel pays.
                        data.put(MsdkConstant.PAY_ORDER_NO_M, bundle.getString("no"));
                        data.put(MsdkConstant.PAY_ORDER_CCH_DATA, bundle.getString("cch_data"));
                        // If the game gave no extra, null is stored under the M extra key.
                        data.put(MsdkConstant.PAY_ORDER_EXTRA_M, data.get(MsdkConstant.PAY_ORDER_EXTRA));
                        mUserPay(context, data);
                    }

                    @Override
                    public void onFail(String msg) {
                        // If the order answer is rejected, the pay fails with the handler's
                        // message and mUserPay is never called.
                        platformCallBack.onPayFail(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                platformCallBack.onPayFail(msg);
            }
        }));
    }

    public void exitGame(Context context) {
        mExitGame(context);
    }

    /**
     * The server report is started before the channel hook runs.
     */
    public void roleCreate(HashMap<String, String> data) {
        submitRole(MsdkConstant.SUBMIT_ACTION_ROLE_CREATE, data);
        mRoleCreate(data);
    }

    public void roleEnterGame(HashMap<String, String> data) {
        submitRole(MsdkConstant.SUBMIT_ACTION_ROLE_ENTERGAME, data);
        mRoleEnterGame(data);
    }

    public void roleLevelUp(HashMap<String, String> data) {
        submitRole(MsdkConstant.SUBMIT_ACTION_ROLE_UPLEVEL, data);
        mRoleUpgrade(data);
    }

    /**
     * Name changes and server selection are only reported; no hook follows them.
     */
    public void roleChangeName(HashMap<String, String> data) {
        submitRole(MsdkConstant.SUBMIT_ACTION_ROLE_CHANGENAME, data);
    }

    public void serverSelect(HashMap<String, String> data) {
        submitRole(MsdkConstant.SUBMIT_ACTION_SERVER_SELECT, data);
    }

    private void submitRole(final String action, HashMap<String, String> data) {
        // Works on a copy, so adding "action" leaves the caller's map unchanged; a key named
        // action in data is overwritten in the copy.
        HashMap<String, String> params = new HashMap<>(data);
        params.put("action", action);
        MReqPublic.request(context, "POST", ApiConfig.roleUrl, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Either outcome is only logged; nothing reaches the game.
                sendLog(action + " 上报成功");
            }

            @Override
            public void onFail(int code, String msg) {
                sendLog(action + " 上报失败:" + msg);
            }
        });
    }

    /**
     * Opens the real-name auth page; once it is done, autoLogin logs in.
     */
    public void openUserNameAuth(final Context context, final boolean autoLogin) {
        // A finished auth starts userLogin only when autoLogin is true; an unfinished one is only
        // logged.
        SdkWebManager.showAuthWebDialog(context, ApiConfig.authUrl, true, false, new DialogCallback() {
            @Override
            public void onSuccess(String result) {
                if (autoLogin) {
                    userLogin(context);
                }
            }

            @Override
            public void onFail(String msg) {
                sendLog("实名认证未完成:" + msg);
            }
        });
    }

    public void sendLog(String msg) {
        MLog.debug("PlatformCore", msg);
    }

    public void postEventPlatformLoginSuccess() {
        // Built from the stored context, so doInit must have run first.
        new LoginRequest(context).reportStep("platform_login_success");
    }

    /**
     * isSwitch picks the switch callback, otherwise the login one; for example, a switch with a
     * Bundle calls onSwitchSuccess(bundle).
     */
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }

    /**
     * Each entry becomes a JSON string field, so a map of "a" to "1" gives {"a":"1"}; a null key
     * makes the JSONObject constructor throw.
     */
    public String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * The SDK server's login answer: handleResultCode, then handleLogin, answered on callback.
     */
    public void mLoginSuccess(String response, final MLoginCallback callback) {
        final SdkResponseHandler handler = new SdkResponseHandler(context);
        // Two stages: handleResultCode checks the response's result code, then handleLogin turns
        // the result into the login Bundle; a failure at either stage reaches callback.onFail with
        // only its message.
        handler.handleResultCode(response, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                handler.handleLogin(result, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        callback.onSuccess(bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(msg);
            }
        });
    }

    public void mInit(Context context) {
        sendLog("mInit");
    }

    public void mUserLogin(Context context) {
        sendLog("mUserLogin");
    }

    public void mUserSwitch(Context context) {
        sendLog("mUserSwitch");
    }

    public void mUserPay(Context context, HashMap<String, String> data) {
        sendLog("mUserPay");
    }

    public void mRoleCreate(HashMap<String, String> data) {
        sendLog("mRoleCreate");
    }

    public void mRoleEnterGame(HashMap<String, String> data) {
        sendLog("mRoleEnterGame");
    }

    public void mRoleUpgrade(HashMap<String, String> data) {
        sendLog("mRoleUpgrade");
    }

    public void mExitGame(Context context) {
        sendLog("mExitGame");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog("onActivityResult");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sendLog("onConfigurationChanged");
    }

    public void onDestroy() {
        sendLog("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        sendLog("onNewIntent");
    }

    public void onPause() {
        sendLog("onPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendLog("onRequestPermissionsResult");
    }

    public void onRestart() {
        sendLog("onRestart");
    }

    public void onResume() {
        sendLog("onResume");
    }

    public void onStart() {
        sendLog("onStart");
    }

    public void onStop() {
        sendLog("onStop");
    }
}
