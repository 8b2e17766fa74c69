/*
 * Connects the game framework to a channel SDK reached through IGPApi, filling in the PlatformCore
 * hooks. mInit obtains the API asynchronously, registers a logout observer and starts initSdk,
 * whose observer sets isPlatformInitSuccess and reports to the platform callback. Login and
 * account switch both go through GuoPanSdkLogin, which retries every two seconds until that flag
 * is set. A channel login is then checked with the backend through MReqPublic.mLogin, and
 * isUserSwitch decides whether the framework sees a login or a switch result. Role events are
 * forwarded as player info, and pay and exit pass result codes from their observers on to the
 * platform callbacks.
 */
package com.torvato.channel.guopan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.msdk.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoPanSDK extends PlatformCore {
    private Context mContext;
    /**
     * Set to false by mUserLogin and to true by mUserSwitch before login starts, but read only
     * later inside the asynchronous login callbacks, so its value when a result arrives decides
     * the login or switch path.
     */
    private boolean isUserSwitch = false;
    /**
     * Set to true only by init result code 0 and never reset, so after a failed init,
     * GuoPanSdkLogin keeps rescheduling itself every two seconds.
     */
    private boolean isPlatformInitSuccess = false;
    /**
     * Null until the factory callback in GuoPanSdkInit delivers it; pay, switch and exit call it
     * directly, so they depend on that callback having run.
     */
    private IGPApi mIGPApi;
    private String CCH_name = "果盘--";
    /**
     * Most recent role map from create, enter or upgrade, kept so that exit can report it once
     * more with type 103; it stays null if no role event happened, and exit then skips that
     * report.
     */
    private HashMap<String, String> lastRoleData = null;
    /**
     * Bound to the main looper; it carries upload-result logging and the delayed login retries.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by createPlayerInfo and uploadPlayerInfo; only result code 0 is logged as success and
     * any other code as failure. The logging is posted onto the main thread rather than run in the
     * callback.
     */
    IGPUploadPlayerInfoObsv igpUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result.mResultCode == 0) {
                        sendLog("上报数据回调:成功");
                    } else {
                        sendLog("上报数据回调:失败");
                    }
                }
            });

        }
    };

    //初始化
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            sendLog("GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
            sendLog("loginToken" + "***");
            // Codes 1, 2 and 3 report onInitFail with a network, configuration or update-needed
            // message; any other code fires no callback and leaves isPlatformInitSuccess false.
            switch (result.mInitErrCode) {
                case 0: {
                    sendLog("初始化回调:初始化成功");
                    isPlatformInitSuccess = true;
                    getPlatformCallBack().onInitSuccess();
                    break;
                }
                case 1: {
                    // 初始化没有网络
                    sendLog("初始化回调:初始化网络错误");
                    getPlatformCallBack().onInitFail("初始化回调:初始化网络错误");
                    break;
                }
                case 3: {
                    // 初始化需要更新
                    sendLog("初始化回调:游戏需要更新");
                    getPlatformCallBack().onInitFail("初始化回调:游戏需要更新");
                    break;
                }
                case 2: {
                    // 初始化配置错误
                    sendLog("初始化回调:初始化配置错误");
                    getPlatformCallBack().onInitFail("初始化回调:初始化配置错误");
                    break;
                }
                default:
                    break;
            }
        }
    };

    //登录/注册回调
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Code 0 gathers UIN, login token and account name under game_uin, token and uid for
            // backend verification in mLogin; code 1 fails through the path chosen by
            // isUserSwitch; other codes fire no callback.
            switch (result.mErrCode) {
                case 0: {
                    postEventPlatformLoginSuccess();
                    sendLog("用户UIN：" + mIGPApi.getLoginUin() + "\n"
                            + "用户LoginToken：***" + "\n"
                            + "用户AccountName：" + mIGPApi.getAccountName());
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("game_uin", mIGPApi.getLoginUin());
                    hashMap.put("token", mIGPApi.getLoginToken());
                    hashMap.put("uid", mIGPApi.getAccountName());
                    mLogin(hashMap);
                    break;
                }
                case 1: {
                    sendLog("登录回调:登录失败");
                    handleLoginAndSwitchCallbackFail(isUserSwitch, "登录失败" + result);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        mContext = context;
        sendLog(CCH_name + "初始化");
        GuoPanSdkInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(CCH_name + "登录");
        // Cleared before login so a later success or failure is routed as a plain login, not as a
        // switch.
        isUserSwitch = false;
        GuoPanSdkLogin();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(CCH_name + "换账号");
        // Set before GuoPanUserSwitch so the result of the new login goes through the switch
        // callbacks.
        isUserSwitch = true;
        GuoPanUserSwitch();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> map) {
        super.mUserPay(context, map);
        sendLog(CCH_name + "支付");
        GuoPanSdkPay(map);
    }

    //支付IGPPayObsv
    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult result) {
            // Only code 0 reports success, with an empty Bundle; codes 1 to 5 and 1000 report
            // failure, code 4 with the fixed text pay_cancel. Polling codes 6, 7 and 8 only log,
            // so the caller gets no pay callback for them.
            switch (result.mErrCode) {
                case 0:
                    getPlatformCallBack().onPaySuccess(new Bundle());
                    break;
                case 1000:
                    getPlatformCallBack().onPayFail("支付失败");
                    break;
                case 1:
                    getPlatformCallBack().onPayFail("购买被拒绝，账号问题");
                    break;
                case 3:
                    getPlatformCallBack().onPayFail("订单完成支付，重复购买同一张订单");
                    break;
                case 2:
                    getPlatformCallBack().onPayFail("余额不足");
                    break;
                case 4:
                    getPlatformCallBack().onPayFail("pay_cancel");
                    break;
                case 5:
                    getPlatformCallBack().onPayFail("服务器网络错误");
                    break;
                case 7:
                    sendLog("轮训购买成功");
                    break;
                case 6:
                    sendLog("后台轮训购买，如果退出APP或达到轮训次数则放弃订单");
                    break;
                case 8:
                    sendLog("轮训购买超时");
                    break;
                default:
                    break;
            }
        }
    };
    //退出游戏
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {
            // Codes 6 and 7 both report exit failure, so the game keeps running. Code 1 resubmits
            // lastRoleData, finishes the Activity in mContext and then reports success; other
            // codes are ignored.
            switch (result.mResultCode) {
                case 6: {
                    sendLog("退出回调:调用退出弹框失败");
                    getPlatformCallBack().onExitGameFail();
                    break;
                }
                case 7: {
                    sendLog("退出回调:调用关闭退出弹框");
                    getPlatformCallBack().onExitGameFail();
                    break;
                }
                case 1: {
                    sendLog("退出回调:调用退出游戏，请执行退出逻辑");
                    //退出游戏,上报数据
                    if (lastRoleData != null) {
                        submitData(lastRoleData, 103);
                    }
                    ((Activity) mContext).finish();
                    getPlatformCallBack().onExitGameSuccess();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void mRoleCreate(HashMap<String, String> map) {
        super.mRoleCreate(map);
        lastRoleData = map;
        submitData(map, 102);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> map) {
        super.mRoleEnterGame(map);
        lastRoleData = map;
        submitData(map, 100);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> map) {
        super.mRoleUpgrade(map);
        lastRoleData = map;
        submitData(map, 101);
    }

    /**
     * Of the keys read here, only role_balance is parsed; any other missing key passes through to
     * GPSDKPlayerInfo as null.
     */
    private void submitData(HashMap<String, String> hashMap, int mType) {
        String mGameLevel = hashMap.get("role_level");
        String mPlayerId = hashMap.get("role_id");
        String mPlayerNickName = hashMap.get("role_name");
        String mServerId = hashMap.get("server_id");
        String mServerName = hashMap.get("server_name");
        String mGameVipLevel = hashMap.get("role_vip");
        // role_balance must be present and numeric. A blank value becomes "0", for example "  "
        // gives 0.0. A missing key throws NullPointerException in zeroIfBlank, and text such as
        // "abc" makes parseFloat throw NumberFormatException.
        String balance = zeroIfBlank(hashMap.get("role_balance"));
        float mBalance = Float.parseFloat(balance);
        String mPartyName = hashMap.get("role_partyname");

        sendLog("mType:" + mType);
        sendLog("mGameLevel:" + mGameLevel);
        sendLog("mPlayerId:" + mPlayerId);
        sendLog("mPlayerNickName:" + mPlayerNickName);
        sendLog("mServerId:" + mServerId);
        sendLog("mServerName:" + mServerName);
        sendLog("mBalance:" + mBalance);
        sendLog("mGameVipLevel:" + mGameVipLevel);
        sendLog("mPartyName:" + mPartyName);

        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        playerInfo.mType = mType;
        playerInfo.mGameLevel = mGameLevel;      //角色等级
        playerInfo.mPlayerId = mPlayerId;
        playerInfo.mPlayerNickName = mPlayerNickName;
        playerInfo.mServerId = mServerId;
        playerInfo.mServerName = mServerName;
        playerInfo.mBalance = mBalance;          //游戏中货币
        playerInfo.mGameVipLevel = mGameVipLevel;
        playerInfo.mPartyName = mPartyName;

        // 102 为创建角色，其余为更新角色信息
        if (102 == mType) {
            mIGPApi.createPlayerInfo(playerInfo, igpUploadPlayerInfoObsv);
        } else {
            mIGPApi.uploadPlayerInfo(playerInfo, igpUploadPlayerInfoObsv);
        }
    }

    /**
     * The trim is only used for the blank test: a non-blank value is returned untrimmed, so " 5"
     * reaches Float.parseFloat with its space, which parseFloat ignores, giving 5.0.
     */
    private String zeroIfBlank(String data) {
        if (data.trim().equals("")) {
            data = "0";
        }
        return data;
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(CCH_name + "退出游戏");
        GuoPanExitGame();
    }

    private void GuoPanSdkInit() {
        // The API arrives through this callback rather than as a return value, so setLogOpen,
        // onCreate, the event observer and initSdk all run only once it fires, in that order.
        GPApiFactory.getGPApiForMarshmellow(mContext, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                mIGPApi.setLogOpen(false);
                mIGPApi.onCreate((Activity) mContext);
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        // An SDK-side logout is passed to the platform callback reached through
                        // IFoxMsdk.getPlatform(); the switch-account event below is left empty and
                        // does nothing.
                        sendLog("sdk登出回调:登录成功");
                        IFoxMsdk.getPlatform().getPlatformCallBack().onLogoutSuccess();
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                    }
                });
                // App id and key come from the platform config; only the id is logged in full.
                String appId = getPlatformConfig().getmAppId();
                String appKey = getPlatformConfig().getmAppKey();
                sendLog(CCH_name + "appId:" + appId);
                sendLog(CCH_name + "appKey:" + "***");
                mIGPApi.initSdk(mContext, appId, appKey, mInitObsv);
            }
        });
    }

    /**
     * Checks the flag on each attempt and, while it is false, reschedules itself 2000 ms later on
     * the main thread. If init finishes at 5 s, the attempts at 0, 2 and 4 s wait and the one at 6
     * s logs in.
     */
    private void GuoPanSdkLogin() {
        if (isPlatformInitSuccess) {
            mIGPApi.login(mContext.getApplicationContext(), mUserObsv);
        } else {
            // 初始化未完成时延迟重试
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuoPanSdkLogin();
                }
            }, 2000);
        }
    }

    /**
     * Sends the channel credentials as JSON through MReqPublic.mLogin. On HTTP success
     * mLoginSuccess parses the reply, and only the token from its Bundle is passed on. An HTTP
     * failure and a parse failure both take the fail path chosen by isUserSwitch, and onSwitch
     * does nothing.
     */
    private void mLogin(final HashMap<String, String> loginParams) {
        postEventPlatformLoginSuccess();
        MReqPublic.mLogin(mContext, mapToJson(loginParams), new HttpCallBack() {
            @Override
            public void onSuccess(String jsonStr) {
                mLoginSuccess(jsonStr, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        sendLog(CCH_name + "登录成功：" + bundle.toString());
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("token", bundle.getString("token"));
                        handleLoginAndSwitchCallbackBundle(isUserSwitch, loginBundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        handleLoginAndSwitchCallbackFail(isUserSwitch, msg);
                    }

                    @Override
                    public void onSwitch() {
                    }
                });
            }

            @Override
            public void onFail(int postCode, String msg) {
                handleLoginAndSwitchCallbackFail(isUserSwitch, msg);
            }
        }, false);
    }

    /**
     * order_cch_data must be JSON holding an integer rate; if parsing throws JSONException, a pay
     * failure is reported and buy is never called.
     */
    private void GuoPanSdkPay(HashMap<String, String> hashMap) {
        GPSDKGamePayment gamePayment = new GPSDKGamePayment();
        String order_name = hashMap.get("order_name");
        String money = hashMap.get("money");
        String order_no_m = hashMap.get("order_no_m");
        String order_ext_m = hashMap.get("order_ext_m");
        String order_cch_data = hashMap.get("order_cch_data");
        int mRate = 0;
        try {
            JSONObject jsonObject = new JSONObject(order_cch_data);
            mRate = jsonObject.getInt("rate");
        } catch (JSONException e) {
            e.printStackTrace();
            getPlatformCallBack().onPayFail("渠道支付参数解析失败");
            return;
        }
        gamePayment.mItemName = order_name;
        gamePayment.mPaymentDes = order_name;
        // money fills both the price, parsed as a float, and the item id, with the count fixed at
        // 1; for example "6" gives mItemPrice 6.0 and mItemId "6".
        gamePayment.mItemPrice = Float.valueOf(money);
        gamePayment.mItemCount = 1;
        // The cast needs mContext to be an Activity, which the SDK uses as the current screen for
        // the payment UI.
        gamePayment.mCurrentActivity = (Activity) mContext;
        gamePayment.mSerialNumber = order_no_m;
        gamePayment.mItemId = money;
        gamePayment.mReserved = order_ext_m;
        sendLog(CCH_name + " mReserved：" + gamePayment.mReserved);
        gamePayment.mPlayerId = hashMap.get("role_id");
        gamePayment.mPlayerNickName = hashMap.get("role_name");
        gamePayment.mServerId = hashMap.get("server_id");
        gamePayment.mServerName = hashMap.get("server_name");
        gamePayment.mRate = mRate;

        mIGPApi.buy(gamePayment, mPayObsv);
    }

    /**
     * Logs the current channel account out, then starts a fresh login that still waits on
     * isPlatformInitSuccess.
     */
    private void GuoPanUserSwitch() {
        mIGPApi.logout();
        GuoPanSdkLogin();
    }

    private void GuoPanExitGame() {
        // The SDK shows its own exit flow, and its result code arrives in mExitObsv, which
        // finishes the Activity only for code 1.
        mIGPApi.exit(mExitObsv);
    }

}
