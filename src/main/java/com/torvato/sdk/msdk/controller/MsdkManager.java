/*
 * Sits between a game and a channel platform: the game calls lifecycle, login, pay, role-report
 * and ad methods here, which are forwarded to a PlatformCore and mirrored to a PlatformLogCore for
 * statistics. doInit must come first, because it loads the app and SDK configs, builds the HTTP
 * client, log core and wrapped callback, and then asks for permissions. The platform field stays
 * null until initPlatform runs from initAction, so most forwards check it, and login, switch and
 * pay start a fresh init request when it is missing. In debug mode, role and pay data are shown in
 * a dialog for confirmation before they are forwarded. Work that touches UI or the platform is
 * posted to the main thread.
 */
package com.torvato.sdk.msdk.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torvato.open.http.OpenHttpParams;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.main.OpenHttpUtils;
import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.framework.permission.PermissionRequester;
import com.torvato.sdk.framework.utils.AdInvoker;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.FrameworkUtils;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.http.LoginRequest;
import com.torvato.sdk.m.http.SdkResponseHandler;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.interfaces.MsdkHandleCallback;
import com.torvato.sdk.m.interfaces.MsdkInterface;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.model.MsdkAppConfigLoader;
import com.torvato.sdk.m.model.MsdkSdkConfigLoader;
import com.torvato.sdk.m.model.bean.MAppBean;
import com.torvato.sdk.m.model.bean.MsdkBean;
import com.torvato.sdk.m.utils.MLog;
import com.torvato.sdk.m.utils.SdkBootstrap;
import com.torvato.sdk.m.views.SplashDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聚合渠道SDK 代码
 *
 */
public class MsdkManager implements MsdkInterface {

    protected static byte[] lock = new byte[0];
    /**
     * Set by doInit to the application context, so static users get a context that outlives the
     * calling Activity.
     */
    public static Context appContext;
    //主线程Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every instance shares it; it is a plain HashMap with no locking of its own.
     */
    public static final Map<String, JSONObject> jsonCache = new HashMap<>();
    /**
     * The context passed to doInit; requestPermissions and initConfig cast it to Activity, so it
     * must be one.
     */
    Context context;
    /**
     * Null until initPlatform runs; the null checks in the forwarding methods depend on this.
     */
    PlatformCore platform;
    /**
     * The wrapped form of the game's callback, set in doInit through setPlatformCallback.
     */
    IFoxMsdkCallback platformCallback;
    PlatformLogCore logCore;
    /**
     * Gates start and resume logging: while it is false, those events set the pending log flags
     * instead of being logged.
     */
    boolean isInitDone = false; //初始化是否完成
    boolean isActive = false;
    /**
     * MsdkHandler built in the constructor with this manager.
     */
    Handler handler;

    MsdkBean msdkBean;
    private MAppBean appBean;
    LoginRequest httpClient;
    SdkResponseHandler reporter;
    /**
     * 初始化最多请求次数
     */
    private final int maxInitRetry = 2;
    /**
     * 当前初始化请求次数
     */
    private int initRetryCount = 1;
    /**
     * Set when onStart or onResume arrives while platform is still null, recording that the
     * platform missed the event.
     */
    boolean pendingOnStart = false, pendingOnResume = false;
    /**
     * Set when onStart or onResume arrives before isInitDone is true, recording that the log event
     * was not sent.
     */
    boolean pendingStartLog = false, pendingResumeLog = false;
    /**
     * Time of the last call checked by isFastClick, whether it was accepted or rejected; it starts
     * at zero, so the first call always passes.
     */
    private long lastClickTime;
    private SplashDialog splashDialog;

    public MsdkManager() {
        handler = new MsdkHandler(this);
    }

    @Override
    public void doExitGame(final Context context) {
        logInfo("doExitGame");
        // Posted rather than run inline, so the exit flow always runs later on the main thread.
        runOnMainThread(new ExitGameRunnable(this, context));
    }

    @Override
    public void doInit(Context context, String configMap, IFoxMsdkCallback callback) {
        Log.w("torvato_m", "<--MsdkManager--> doInit");
        // Keeps the application context rather than the Activity, so the static field does not
        // hold the Activity.
        MsdkManager.appContext = context.getApplicationContext();
        this.context = context;
        // Runs first, so appBean and msdkBean, which the role, pay and init-retry paths read, are
        // loaded before any of those paths can run.
        initConfig(context, configMap);
        httpClient = new LoginRequest(this.context);
        reporter = new SdkResponseHandler(this.context);
        logCore = new PlatformLogCore(this.context); //框架统计上报
        // platformCallback must be set here, ahead of requestPermissions, because handleInitFail,
        // payWithParams and initPlatform all read it.
        setPlatformCallback(callback);
        FrameworkUtils.init(context);
        // A failure in prePermission is printed and ignored, so the permission request below still
        // happens.
        try {
            IFoxMsdk.getPlatform().prePermission(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("onActivityResult");
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
        // The log core is told even when platform is null; the two calls are independent.
        if (logCore != null) {
            logCore.LogActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logDebug("onConfigurationChanged");
        if (platform != null) {
            platform.onConfigurationChanged(newConfig);
        }
        if (logCore != null) {
            logCore.LogConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy");
        if (platform != null) {
            // Only forwarded; unlike the other lifecycle methods, nothing goes to the log core.
            platform.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logDebug("onNewIntent");
        if (platform != null) {
            platform.onNewIntent(intent);
        }
        if (logCore != null) {
            logCore.LogNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        logDebug("onPause");
        if (platform != null) {
            platform.onPause();
        }
        if (logCore != null) {
            logCore.LogPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logDebug("onRequestPermissionsResult");
        if (platform != null) {
            platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        logDebug("onRestart");
        if (platform != null) {
            platform.onRestart();
        }
        // A restart is logged as a start event.
        if (logCore != null) {
            logCore.LogStart();
        }
    }

    @Override
    public void onResume() {
        logDebug("onResume");
        // Platform delivery and log delivery are decided separately: a missing platform sets
        // pendingOnResume, an unfinished init sets pendingResumeLog, and one call can set both.
        if (platform != null) {
            platform.onResume();
        } else {
            pendingOnResume = true;
        }
        if (isInitDone) {
            if (logCore != null) {
                logCore.LogResume();
            }
        } else {
            pendingResumeLog = true;
        }
    }

    @Override
    public void onStart() {
        logDebug("onStart");
        // Same split as onResume, using the start flags.
        if (platform != null) {
            platform.onStart();
        } else {
            pendingOnStart = true;
        }
        if (isInitDone) {
            if (logCore != null) {
                logCore.LogStart();
            }
        } else {
            pendingStartLog = true;
        }
    }

    @Override
    public void onStop() {
        logDebug("onStop");
        if (platform != null) {
            platform.onStop();
        }
        if (logCore != null) {
            logCore.LogStop();
        }
    }

    @Override
    public void openUserNameAuth(Context context, boolean autoLogin) {
        platform.openUserNameAuth(context, autoLogin);
    }

    @Override
    public void roleChangeName(HashMap<String, String> data) {
        logDebug("roleUpdate\n" + data.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(data);
            // The platform or dialog callback gets this copy, so changes the game makes to its own
            // map after this call don't reach them.
            HashMap<String, String> dataCopy = new HashMap<>(data);
            // In debug mode nothing is forwarded here, and the dialog's callback gets the copy
            // instead. Unlike roleCreate, roleEnterGame and roleLevelUp, this method sends nothing
            // to the log core.
            if (appBean.isDebug()) {
                confirmRoleData("roleUpdate", dataCopy, new RoleUpdateCallback(this, dataCopy));
            } else {
                platform.roleChangeName(dataCopy);
            }
        }
    }

    @Override
    public void roleCreate(HashMap<String, String> data) {
        logDebug("roleCreate\n" + data.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(data);
            HashMap<String, String> dataCopy = new HashMap<>(data);
            if (appBean.isDebug()) {
                confirmRoleData("roleCreate", dataCopy, new RoleCreateCallback(this, dataCopy));
            } else {
                // Outside debug mode, the platform and then the log core receive the same copy.
                platform.roleCreate(dataCopy);
                logCore.LogRoleCreate(dataCopy);
            }

        }
    }

    @Override
    public void roleEnterGame(HashMap<String, String> data) {
        logDebug("roleEnterGame\n" + data.toString());
        // Ignored entirely while platform is null; the data is not kept for later.
        if (platform != null) {
            CommonUtil.mapToMapTrim(data);
            HashMap<String, String> dataCopy = new HashMap<>(data);
            if (appBean.isDebug()) {
                confirmRoleData("roleEnterGame", dataCopy, new RoleEnterCallback(this, dataCopy));
            } else {
                platform.roleEnterGame(dataCopy);
                logCore.LogRoleEnterGame(dataCopy);
            }
        }
    }

    @Override
    public void roleLevelUp(HashMap<String, String> data) {
        logDebug("roleUpgrade\n" + data.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(data);
            HashMap<String, String> dataCopy = new HashMap<>(data);
            if (appBean.isDebug()) {
                confirmRoleData("roleUpgrade", dataCopy, new RoleLevelUpCallback(this, dataCopy));
            } else {
                platform.roleLevelUp(dataCopy);
                logCore.LogRoleLevelUp(dataCopy);
            }
        }
    }

    @Override
    public void serverSelect(HashMap<String, String> data) {
        logDebug("serverSelect\n" + data.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(data);
            HashMap<String, String> dataCopy = new HashMap<>(data);
            if (appBean.isDebug()) {
                confirmRoleData("serverSelect", dataCopy, new ServerSelectCallback(this, dataCopy));
            } else {
                // Like roleChangeName, serverSelect sends nothing to the log core.
                platform.serverSelect(dataCopy);
            }
        }
    }

    @Override
    public void userLogin(Context context) {
        logDebug("userLogin");
        // A rejected call returns silently, with no callback to the game.
        if (isFastClick()) {
            return;
        }
        try {
            // Reads loginType from the bootstrap properties and defaults to 1; any value other
            // than 1 or 2 becomes 1, so "3" gives 1. A non-numeric value throws, is printed, and
            // leaves MsdkCore.loginType unchanged.
            MsdkCore.loginType = Integer.parseInt(SdkBootstrap.properties.getProperty("loginType", "1"));
            if ((MsdkCore.loginType != 1) && (MsdkCore.loginType != 2)) {
                MsdkCore.loginType = 1;
            }
            logDebug("loginType = " + MsdkCore.loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the platform is missing, checkInit starts a new init and this login is dropped, not
        // queued, so the game has to call userLogin again.
        if (checkInit()) {
            httpClient.reportStep("login");
            runOnMainThread(new LoginRunnable(this, context));
        }
    }

    @Override
    public void userLogout(Context context) {
        logDebug("userLogout");
        if (platform != null) {
            platform.userLogout(context);
        }
    }

    @Override
    public void userPay(Context context, HashMap<String, String> data) {
        logDebug("userPay\n" + data.toString());
        if (isFastClick()) {
            return;
        }
        // Only the fast-click guard runs on the caller's thread; the rest is posted through
        // PayRunnable to the main thread.
        runOnMainThread(new PayRunnable(this, data));
    }

    @Override
    public void userSwitch(Context context) {
        logDebug("userSwitch");
        if (isFastClick()) {
            return;
        }
        if (checkInit()) {
            runOnMainThread(new SwitchRunnable(this, context));
        }
    }

    /**
     * Each ad method passes its own name as a string to AdInvoker, so that string must match what
     * AdInvoker dispatches on; no ad method checks init here.
     */
    public void showRewardAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "showRewardAd");
    }

    public void showSplashAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "showSplashAd");
    }

    /**
     * Toast needs a thread with a Looper, which is why checkInit posts its toast to the main
     * thread.
     */
    final void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void loadNativeAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "loadNativeAd");
    }

    public void loadRewardAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "loadRewardAd");
    }

    public void showInterstitialAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "showInterstitialAd");
    }

    /*
     * 请求框架所需的动态权限
     */
    private void requestPermissions() {
        String[] requiredPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Casts the stored context to Activity, so doInit must be given an Activity; the result
        // goes to PermissionCallback.
        PermissionRequester.request((Activity) context, requiredPermissions, new PermissionCallback(this));
    }

    public void destroyNativeAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "destroyNativeAd");
    }

    public void loadBannerAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "loadBannerAd");
    }

    public void loadInterstitialAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "loadInterstitialAd");
    }

    final void payWithParams(Context context, HashMap<String, String> data) {
        String money = data.get("money");
        String orderNo = data.get("order_no");
        String orderName = data.get("order_name");
        String roleId = data.get("role_id");
        String roleName = data.get("role_name");
        String roleLevel = data.get("role_level");
        String serverId = data.get("server_id");
        String serverName = data.get("server_name");
        // All eight fields must be non-empty, and order_ext is not checked. A single missing or
        // empty field, for example server_name = "", ends the call with onPayFail and nothing
        // reaches the platform.
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderName) || TextUtils.isEmpty(roleId)
                || TextUtils.isEmpty(roleName) || TextUtils.isEmpty(roleLevel) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName)) {
            platformCallback.onPayFail("支付参数为空");
            return;
        }
        // Even with valid fields, a null platform makes this do nothing and call no callback.
        if (platform != null) {
            httpClient.reportStep("pay");
            platform.userPay(context, data);
        }
    }

    /**
     * Synchronized, so two threads can't fetch and configure the platform at the same time. The
     * config is set before the platform's doInit, which gets an empty config string and the
     * wrapped callback.
     */
    final synchronized void initPlatform() {
        logInfo("initPaltform");
        platform = IFoxMsdk.getPlatform();
        platform.setPlatformConfig(msdkBean);
        platform.doInit(this.context, "", platformCallback);
    }

    /**
     * A false result has a side effect: a toast plus a fresh init request with init2 = true and
     * the splash setting from msdkBean, posted to the main thread, since the game may call from its
     * own.
     */
    private boolean checkInit() {
        if (platform == null) {
            logDebug("sdk还未初始化成功");
            runOnMainThread(() -> {
                showToast(CommonUtil.getStringByName("torvato_tips_error_network", context));
                initRequest(msdkBean.isShowSplash(), true);
            });
            return false;
        }
        return true;
    }

    /**
     * 500毫秒内重复调用视为快速点击
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Accepts a call only when more than 500 ms have passed since the previous call, counted
        // from the last call whether or not it was accepted.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            return false;
        }
        logInfo("玩家快速点击了，或者CP调用接口太过频繁");
        // Updated on rejection too, so a stream of calls under 500 ms apart stays blocked: with
        // calls at 0, 400 and 800 ms only the first is accepted, and the next accepted call must
        // come at 1301 ms or later.
        lastClickTime = currentTime;
        return true;
    }

    /**
     * 数据上报
     */
    @Deprecated
    public void recordEvent(String actionName) {
        // Sends the action name with no extra data; recordEventExtra is the variant that carries
        // extra data.
        httpClient.report(actionName);
    }

    public void destroyBannerAd(Activity activity, JSONObject mapParams, AdCallback callback) {
        AdInvoker.invoke(activity, mapParams, callback, "destroyBannerAd");
    }

    private void setPlatformCallback(final IFoxMsdkCallback callback) {
        // The wrapper holds both this manager and the game's callback, and it is what init and pay
        // results go through.
        platformCallback = new InitCallbackWrapper(this, callback);
    }

    private void closeInitSplash(boolean success) {
        logDebug("showInitSplashWithPicture");
        // On success the dialog is closed with finishSplash, but only if it is showing. On failure
        // the dialog is not touched, and its callback's onEnd is called directly, as if the splash
        // had ended.
        if (success) {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.finishSplash();
            }
        } else {
            if (splashDialog != null && splashDialog.getCallback() != null) {
                splashDialog.getCallback().onEnd();
            }
        }
    }

    /**
     * Writes to MLog and to stdout; logDebug below writes only to MLog.
     */
    final void logInfo(String message) {
        MLog.warn("MsdkManager", message);
        MLog.printStdout("MsdkManager", message);
    }

    void logLoginResult(Bundle b) {
        // Missing keys fall back to defaults: a bundle holding only is_reg = true logs a register
        // event with loginType "normal", and an empty bundle logs a login event. Both report state
        // "success".
        boolean isRegister = false;
        if (b.containsKey("is_reg")) {
            isRegister = b.getBoolean("is_reg");
        }
        String regType = "normal";
        if (b.containsKey("reg_type")) {
            regType = b.getString("reg_type");
        }
        if (isRegister) {
            if (logCore != null) {
                Bundle args = new Bundle();
                args.putString("loginType", regType);
                args.putString("state", "success");
                logCore.LogRegister(args);
            }
        } else {
            if (logCore != null) {
                Bundle args = new Bundle();
                args.putString("loginType", regType);
                args.putString("state", "success");
                logCore.LogLogin(args);
            }
        }
    }

    private void logDebug(String message) {
        MLog.warn("MsdkManager", message);
    }

    public void pay(final Context context, HashMap<String, String> data) {
        // When checkInit fails, the pay request is dropped with no pay callback; checkInit's init
        // request is the only effect.
        if (checkInit()) {
            String money = data.get("money");
            String orderNo = data.get("order_no");
            String orderName = data.get("order_name");
            String orderExt = data.get("order_ext");
            String roleId = data.get("role_id");
            String roleName = data.get("role_name");
            String roleLevel = data.get("role_level");
            String serverId = data.get("server_id");
            String serverName = data.get("server_name");
            // The dialog shows the raw fields before payWithParams validates them, so absent keys
            // appear as "null" in the message.
            if (appBean.isDebug()) {
                String msg = "充值金额:" + money + "元\n"
                        + "订单单号:" + orderNo + "\n"
                        + "商品名称:" + orderName + "\n"
                        + "拓展数据:" + orderExt + "\n"
                        + "角色 ID:" + roleId + "\n"
                        + "角色名称:" + roleName + "\n"
                        + "角色等级:" + roleLevel + "\n"
                        + "服务器ID:" + serverId + "\n"
                        + "服务器名:" + serverName + "\n";
                showDebugDialog(msg, new PayDebugCallback(this, context, data));
            } else {
                payWithParams(context, data);
            }
        }
    }

    /**
     * initRetryCount starts at 1 and maxInitRetry is 2, which allows one retry: the first failure
     * raises the count to 2 and calls initRequest again with init2 false, and the second sees 2 <
     * 2 as false and reports onInitFail.
     */
    void handleInitFail(String msg) {
        //重试
        if (initRetryCount < maxInitRetry) {
            ++initRetryCount;
            logDebug("初始化失败，请求重试" + ":" + initRetryCount);
            initRequest(msdkBean.isShowSplash(), false);
        } else {
            platformCallback.onInitFail(msg);
        }
        // The failure message is logged in both branches.
        logInfo(msg);
    }

    /**
     * 显示初始化启动界面
     */
    private void showInitSplash(boolean requestPermission) {
        logDebug("showInitSplash:" + requestPermission);
        // Created once and then reused by later calls, with SplashListener on this manager as its
        // callback.
        if (splashDialog == null) {
            if (context != null) {
                splashDialog = new SplashDialog(context);
                splashDialog.setCallback(new SplashListener(this));
            }
        }
        // Shown only when requestPermission is true, so the flag also acts as the show-splash
        // switch; retries pass msdkBean.isShowSplash().
        if (requestPermission && !splashDialog.isShowing()) {
            splashDialog.show();
        }
    }

    final void hideInitSplash() {
        logDebug("hideInitSplash");
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
    }

    /**
     * The negative button, labelled 确定 (confirm), goes to ConfirmListener. The positive button,
     * labelled 取消 (cancel), goes to CancelListener. The dialog can't be dismissed any other way,
     * so one of the two always decides. It is built on the main thread, since role methods may
     * come from a game thread.
     */
    private void showDebugDialog(String msg, MsdkCallback callback) {
        runOnMainThread(() -> new AlertDialog.Builder(context)
                .setTitle("Debug模式")
                .setMessage("正式出包时，请关闭debug模式\n在assets/torvatoGame.ini,设置debug=0! \n" + msg)
                .setNegativeButton("确定", new ConfirmListener(this, callback))
                .setPositiveButton("取消", new CancelListener(this, callback))
                .setCancelable(false)
                .show());
    }

    protected void recordEventExtra(String actionName, String extra) {
        httpClient.report(actionName, extra);
    }

    public void runOnMainThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable always runs later and never
        // inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    private void recordInitRun(Context context) {
        // Each init attempt gets a fresh run ID, the MD5 of the device ID joined with the current
        // millis, so retries and inits started by checkInit get new IDs before the init step is
        // reported.
        UserStore.setSdkRunID(context, CommonUtil.Md5(CommonUtil.getMobileDevId(context) + System.currentTimeMillis()));
        httpClient.reportStep("init");
    }

    /**
     * {@link InitChannelCallback}{@link InitCallback}
     */
    void initRequest(boolean requestPermission, boolean init2) {
        // Order of steps: new run ID and init report, then the splash, then the channel request
        // and the init request. The channel request always passes false, and only the init request
        // takes init2.
        recordInitRun(context);
        logInfo("initReqeust" + ":" + initRetryCount);
        showInitSplash(requestPermission);
        // Both requests are issued together; the channel request does not wait for the init
        // request, or the other way round.
        httpClient.requestInitChannel(new InitChannelCallback(this), false);
        httpClient.requestInit(new InitCallback(this, requestPermission), init2);
    }

    private void confirmRoleData(String methodName, HashMap<String, String> data, final MsdkCallback callback) {
        String datarole_id = data.get("role_id");
        String datarole_roleName = data.get("role_name");
        String datarole_roleLevel = data.get("role_level");
        String datarole_serverId = data.get("server_id");
        String datarole_serverName = data.get("server_name");

        String datarole_roleBalance = data.get("role_balance");
        String datarole_roleVip = data.get("role_vip");
        String datarole_rolePartyName = data.get("role_partyname");
        String datarole_roleExtra = data.get("role_extra");
        // Absent keys appear as "null", since Java string concatenation renders null that way.
        String msg = "";
        msg += "提交接口:" + methodName + "\n";
        msg += "角色 ID:" + datarole_id + "\n";
        msg += "角色 名:" + datarole_roleName + "\n";
        msg += "角色等级:" + datarole_roleLevel + "\n";
        msg += "服务器ID:" + datarole_serverId + "\n";
        msg += "服务器名:" + datarole_serverName + "\n";
        msg += "角色余额:" + datarole_roleBalance + "\n";
        msg += "角色VIP:" + datarole_roleVip + "\n";
        msg += "角色帮派:" + datarole_rolePartyName + "\n";
        msg += "拓展参数:" + datarole_roleExtra + "\n";
        // The caller's callback is wrapped in ConfirmCallback before it reaches the dialog.
        showDebugDialog("请检查以下数据是否正确:\n" + msg, new ConfirmCallback(this, callback));
    }

    private void initConfig(Context context, String gameKey) {
        logDebug("initConfig");
        // Uses this.context, which doInit sets just before calling, so it is the same object as
        // the context argument.
        UserStore.setGameKey(this.context, gameKey);
        appBean = MsdkAppConfigLoader.load(context);
        msdkBean = MsdkSdkConfigLoader.load(context);
        // sdkId 1 turns debug logging on and any other value turns it off; the same flag then sets
        // the debug option of the HTTP layer.
        if (msdkBean.getSdkId() == 1) {
            MLog.setDebugEnabled(true);
        } else {
            MLog.setDebugEnabled(false);
        }
        // Casts to Activity to reach the Application, another point where a context that is not an
        // Activity fails.
        OpenHttpUtils.getInstance().init(((Activity) context).getApplication());
        OpenHttpParams openHttpParams = new OpenHttpParams();
        openHttpParams.setDebug(MLog.debugEnabled);
        OpenHttpUtils.getInstance().reset(openHttpParams);
    }

    public PlatformLogCore getLogCore() {
        return logCore;
    }

    public void handleEvent(String event, MsdkHandleCallback msdkCallback) {

    }

    void initAction(boolean initSuccess) {
        logInfo("initAction");
        // With the new-login flag set, the platform is initialized at once, whatever initSuccess
        // is.
        if (MConfigManager.getIsNewLogin(context)) {
            initPlatform();
        } else {
            // When showSplash is 1, only the splash is closed and initPlatform is not called in
            // this method; any other value, or a null msdkBean, initializes the platform directly.
            if (msdkBean != null && msdkBean.getShowSplash() == 1) {
                closeInitSplash(initSuccess);
            } else {
                initPlatform();
            }
        }
    }

}
