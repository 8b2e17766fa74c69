/*
 * Turns JSON response bodies from the SDK's HTTP calls into callback results and persisted state.
 * Each public parse method parses the body, reads the "data" object or top-level keys, and writes
 * values into UserStore, ConfigStore, StringStore or the WebConfig statics. It then reports
 * through a ResultCallback carrying a Bundle, or through an HttpCallBack carrying a string. Login
 * is the longest path: parseLogin stores identity and token, then uses "auth_conf" to call
 * finishLogin directly, open an auth web page, show a tip, or schedule a delayed auth step on the
 * shared main handler. finishLogin then sets up the float window, saves the account, shows any
 * server dialog and delivers the login Bundle.
 */
package com.torvato.sdk.confuse.response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.torvato.sdk.confuse.account.AccountDao;
import com.torvato.sdk.confuse.account.AccountInfo;
import com.torvato.sdk.confuse.config.ConfigStore;
import com.torvato.sdk.confuse.game.GameInfo;
import com.torvato.sdk.confuse.store.StringStore;
import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.confuse.log.Logger;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.JsonUtil;
import com.torvato.sdk.framework.utils.LogUtil;
import com.torvato.sdk.framework.web.SdkWebManager;
import com.torvato.sdk.msdk.controller.LoginResultHandler;
import com.torvato.sdk.msdk.controller.MsdkCore;
import com.torvato.sdk.msdk.controller.MsdkManager;
import com.torvato.sdk.m.utils.DataCodec;
import com.torvato.sdk.m.utils.MViewUtil;
import com.torvato.sdk.s.app.floatwindow.FloatWindowConfig;
import com.torvato.sdk.s.app.login.AccountLoginDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * Numeric codes handed to HttpCallBack.onFail. parseResponse uses PARSE_ERROR_CODE when the
     * body cannot be read, and parseInit uses INIT_ERROR_CODE for any failure while applying init
     * data.
     */
    public final int PARSE_ERROR_CODE = 100100;
    public final int INIT_ERROR_CODE = 100101;
    public final int SKIN_ERROR_CODE = 100102;

    /**
     * Fixed messages that go with the codes above. The ResultCallback methods instead pass their
     * own inline message strings.
     */
    public final String parseErrorMsg = "数据解析错误";
    public final String initParseErrorMsg = "平台初始化数据解析失败";
    public final String updateSkinErrorMsg = "更新换肤资源数据解析失败";
    public final String loginParseErrorMsg = "登录时数据解析失败";

    /**
     * Used for every store read and write and for every dialog. Helper objects built with this
     * parser, such as AuthDelayRunnable and AuthWebCallback, reach it through the parser
     * reference.
     */
    public Context context;

    public ResponseParser(Context cxt) {
        this.context = cxt;
    }

    /**
     * 解析通用json数据
     *
     * @param response json数据
     * @param callback 回调
     */
    public void parseResponse(String response,
                               HttpCallBack callback) {
        try {
            // A body whose "code" is 200 is passed unchanged to onSuccess, so the caller parses it
            // again. Any other code forwards the server's code and "msg": for example,
            // {"code":403,"msg":"x"} gives onFail(403, "x"). Malformed JSON, a missing "code", or
            // a missing "msg" on a non-200 body throws inside the try and ends in onFail(100100,
            // parseErrorMsg).
            JSONObject json = new JSONObject(response);

            int code = json.getInt("code");

            if(code == 200) {
                callback.onSuccess(response);
            }else{
                callback.onFail(code, json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(PARSE_ERROR_CODE, parseErrorMsg);
        }
    }

    /**
     * 解析未成年用户的每日金额限额json数据
     *
     * @param response json数据
     * @param callback 回调
     */
    public void parseDailyLimit(String response,
                               ResultCallback callback) {
        try {
            // The limit is read from data.amount and returned in a Bundle under "amount". Every
            // exception thrown inside the try, including one thrown by onSuccess, is turned into
            // the fixed onFail message.
            JSONObject json = new JSONObject(response);
            JSONObject dataJson = JsonUtil.getJsonObject(json, "data");
            int amount = JsonUtil.getInt(dataJson, "amount");

            Bundle bundle = new Bundle();
            bundle.putInt("amount", amount);

            callback.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("获取未成年用户的每日金额限额，发生错误");
        }
    }

    /**
     * 解析登录json数据
     *
     * @param response json数据
     * @param account 用户输入的密码，为空时使用返回数据中的密码
     * @param callback 回调
     */
    public void parseLogin(String response, String account, Boolean isPhone,
                           boolean notWritten,
                               ResultCallback callback) {
        try {

            // Only JSONException is caught in this method, so other runtime exceptions from
            // decoding, the stores or the UI calls reach the caller.
            JSONObject loginJson = new JSONObject(response);

            JSONObject dataJson = JsonUtil.getJsonObject(loginJson, "data");

            String encodeUinfo = JsonUtil.getString(dataJson, "uinfo");

            // "uinfo" arrives encoded. DataCodec.decode turns it into JSON text, which is read
            // here for uid, uname, vname, pwd and bind_info.
            String uinfo = DataCodec.decode(context, encodeUinfo);

            JSONObject uinfoJson = new JSONObject(uinfo);

            UserStore.setUserId(context, JsonUtil.getString(uinfoJson, "uid"));
            UserStore.setUserName(context, JsonUtil.getString(uinfoJson, "uname"));
            UserStore.setUserVname(context, JsonUtil.getString(uinfoJson, "vname"));
            // The stored password is written twice: first from the uinfo field named by the
            // account argument, then overwritten by the branch below. The branch's value is the
            // one that remains.
            UserStore.setUserPassword(context, JsonUtil.getString(uinfoJson, account));

            // A non-empty account argument wins over the server's "pwd". With account "abc" the
            // stored password is "abc"; with account null or "" it is the "pwd" field from uinfo.
            if (!TextUtils.isEmpty(account)) {
                UserStore.setUserPassword(context, account);
            } else {
                UserStore.setUserPassword(context, JsonUtil.getString(uinfoJson, "pwd"));
            }

            // loginType is a static on MsdkCore. Value 2 is checked before isPhone, so a type-2
            // login is recorded as non-phone even when isPhone is true. If this check fails,
            // isPhone is unboxed next and must not be null.
            if (MsdkCore.loginType == 2/*wechat*/) {
                ConfigStore.setPhoneLogin(context, false);
                ConfigStore.setWechatLogin(context, true);

                // Puts "loginType":"wechat" into loginJson. finishLogin then reports that value
                // instead of deriving "phone" or "account" from isPhone.
                loginJson.putOpt("loginType", "wechat");

                String uid = JsonUtil.getString(uinfoJson, "uid");
                String nickname = JsonUtil.getString(dataJson,"nickname");
                String headurl = JsonUtil.getString(dataJson,"headurl");
                String token = JsonUtil.getString(dataJson,"access_token");

                // Profile fields are stored per user by prefixing the key with the uid: uid "42"
                // gives the key "42nickname". Empty values are skipped, so a value stored by an
                // earlier login stays in place.
                if (!TextUtils.isEmpty(nickname)) {
                    StringStore.setStringData(context, uid + "nickname", nickname);
                }
                if (!TextUtils.isEmpty(headurl)) {
                    StringStore.setStringData(context, uid + "headurl", headurl);
                }
                if (!TextUtils.isEmpty(token)) {
                    StringStore.setStringData(context, uid + "token", token);
                }

            } else if (isPhone) {
                ConfigStore.setPhoneLogin(context, true);
                ConfigStore.setWechatLogin(context, false);

                // For phone logins the bound mobile number comes from uinfo.bind_info. The access
                // token is then stored in StringStore with that number as its key.
                JSONObject bindJson = JsonUtil.getJsonObject(uinfoJson, "bind_info");

                String mobile = JsonUtil.getString(bindJson, "mobile");
                UserStore.setPhoneNumber(context, mobile);

                String token = JsonUtil.getString(dataJson, "access_token");
                StringStore.setStringData(context, mobile, token);
            } else {
                ConfigStore.setPhoneLogin(context, false);
                ConfigStore.setWechatLogin(context, false);
            }

            // Runs for every branch above, so the current user token always comes from
            // data.access_token.
            String token = JsonUtil.getString(dataJson, "access_token");
            UserStore.setUserToken(context, token);

            // When "auth_conf" is present there are five outcomes. If isAuth is false, login
            // finishes when isEnterGame is true, and otherwise a tip with NoAuthTipsListener is
            // shown. If isAuth is true and delayTime is zero or less, the auth web page opens. If
            // isAuth is true and delayTime is positive, login finishes now with a delayed auth
            // step scheduled when isEnterGame is true; otherwise a tip with AuthTipsListener is
            // shown.
            if (dataJson.has("auth_conf")) {
                JSONObject authJson = dataJson.optJSONObject("auth_conf");
                boolean isAuth = authJson.optBoolean("isAuth", false);
                boolean canBack = authJson.optBoolean("canBack", false);
                // Missing flags default to transparent and entering the game, with no delay. So an
                // empty auth_conf object finishes login right away.
                boolean isTransparent = authJson.optBoolean("isTransparent", true);

                boolean isEnterGame = authJson.optBoolean("isEnterGame", true);
                String msg = authJson.optString("msg", "");

                int delayTime = authJson.optInt("delayTime", 0);

                if (isAuth) {
                    if (delayTime > 0) {

                        if (isEnterGame) {
                            // Clears pending messages with what code 0 on the shared main handler
                            // before a new delayed auth step is scheduled.
                            MsdkManager.mainHandler.removeMessages(0);

                            // delayTime is in minutes: 5 gives 5 * 1000 * 60 = 300000 ms. The
                            // product is computed in int before it widens to long, so delayTime
                            // must stay at or below 35791 to keep the value correct.
                            long delayMillis = delayTime * 1000 * 60;
                            MsdkManager.mainHandler.postDelayed(new AuthDelayRunnable(this,
                                    canBack, isTransparent, isPhone, notWritten,
                                    callback, dataJson, loginJson), delayMillis);

                            // Login completes at once, and the auth prompt comes later when the
                            // scheduled runnable fires.
                            finishLogin(isPhone, notWritten, callback, dataJson, loginJson);
                        } else {
                            MViewUtil.showTips(context, msg, new AuthTipsListener(this));
                        }

                    } else {
                        showAuthWeb(canBack, isTransparent, isPhone,
                                notWritten, callback, dataJson, loginJson);
                    }
                } else {
                    if (isEnterGame) {
                        finishLogin(isPhone, notWritten, callback, dataJson, loginJson);
                    } else {
                        MViewUtil.showTips(context, msg, new NoAuthTipsListener(this));
                    }
                }
            } else {
                finishLogin(isPhone, notWritten, callback, dataJson, loginJson);
            }

            // Runs after every branch, including those where finishLogin is still waiting behind a
            // tip or a web dialog. So it can run before the login callback has fired.
            LoginResultHandler.handle(context,dataJson);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("登录时数据解析失败");
        }
    }

    /**
     * Opens the auth page at WebConfig.authUrl, passing canBack and isTransparent through to the
     * dialog. The arguments needed to finish login later travel inside an AuthWebCallback built
     * with this parser. The method is package-visible so helper classes in this package can call
     * it.
     */
    final void showAuthWeb(boolean canBack,
                                  boolean isTransparent,
                                  Boolean isPhone,
                                  boolean notWritten,
                                  ResultCallback callback,
                                  JSONObject dataJson,
                                  JSONObject loginJson) {
        SdkWebManager.showAuthWebDialog(context, WebConfig.authUrl, canBack, isTransparent,
                new AuthWebCallback(this, isPhone, notWritten,
                        callback, dataJson, loginJson));
    }

    /**
     * Completes a login in a fixed order: float window config, account saving, server dialog,
     * result Bundle, then the account dialog. It is called directly from parseLogin or later from
     * the auth helpers. A JSONException thrown here goes to whoever called it.
     */
    void finishLogin(Boolean isPhone,
                                    boolean notWritten,
                                    ResultCallback callback,
                                    JSONObject dataJson,
                                    JSONObject loginJson) throws JSONException {
        // 悬浮窗处理
        FloatWindowConfig config = new FloatWindowConfig(context);
        // The float window is shown only when float.display is exactly "1". Any other value, an
        // empty value or no "float" key sets show to false and leaves every center flag unchanged.
        if (dataJson.has("float")) {
            JSONObject floatJson = JsonUtil.getJsonObject(dataJson, "float");

            String floatDisplay = JsonUtil.getString(floatJson, "display");
            if (!TextUtils.isEmpty(floatDisplay) && "1".equals(floatDisplay)) {

                config.setShow(true);
                System.out.println("设置是否打开悬浮窗:" + config.isShow());

                JSONObject conf = JsonUtil.getJsonObject(floatJson, "conf");

                JSONObject userCenter = JsonUtil.getJsonObject(conf, "user_center");
                JSONObject msgCenter = JsonUtil.getJsonObject(conf, "msg_center");
                JSONObject giftCenter = JsonUtil.getJsonObject(conf, "gift_center");
                JSONObject gameCenter = JsonUtil.getJsonObject(conf, "game_center");
                JSONObject serverCenter = JsonUtil.getJsonObject(conf, "server_center");
                JSONObject forum = JsonUtil.getJsonObject(conf, "game_forum");

                String userCenterStatus = JsonUtil.getString(userCenter, "display");
                String msgCenterStatus = JsonUtil.getString(msgCenter, "display");
                String giftCenterStatus = JsonUtil.getString(giftCenter, "display");
                String gameCenterStatus = JsonUtil.getString(gameCenter, "display");
                String serverCenterStatus = JsonUtil.getString(serverCenter, "display");
                String forumStatus = JsonUtil.getString(forum, "display");

                // 用户中心未配置时默认显示
                if (!TextUtils.isEmpty(userCenterStatus) && !"1".equals(userCenterStatus)) {
                    config.setUserCenter(false);
                } else {
                    config.setUserCenter(true);
                }

                // The remaining five centers use the opposite default from the user center: each
                // is on only for "1". With user center "0" it is hidden and with "" it is shown,
                // while message center "" is hidden.
                if (!TextUtils.isEmpty(msgCenterStatus) && "1".equals(msgCenterStatus)) {
                    config.setMsgCenter(true);
                } else {
                    config.setMsgCenter(false);
                }

                if (!TextUtils.isEmpty(giftCenterStatus) && "1".equals(giftCenterStatus)) {
                    config.setGiftCenter(true);
                } else {
                    config.setGiftCenter(false);
                }

                if (!TextUtils.isEmpty(gameCenterStatus) && "1".equals(gameCenterStatus)) {
                    config.setGameCenter(true);
                } else {
                    config.setGameCenter(false);
                }

                if (!TextUtils.isEmpty(serverCenterStatus) && "1".equals(serverCenterStatus)) {
                    config.setServerCenter(true);
                } else {
                    config.setServerCenter(false);
                }

                if (!TextUtils.isEmpty(forumStatus) && "1".equals(forumStatus)) {
                    config.setGameForum(true);
                } else {
                    config.setGameForum(false);
                }

            } else {
                config.setShow(false);
            }
        } else {
            config.setShow(false);
        }
        // When notWritten is true the account is not added to the saved list. The saved values are
        // read back from UserStore, so the password is whichever one parseLogin stored last.
        if (!notWritten) {
            AccountInfo info = new AccountInfo();
            info.setUsername(UserStore.getUserName(context));
            info.setVname(UserStore.getUserVname(context));
            info.setPassword(UserStore.getUserPassword(context));

            AccountDao dao = new AccountDao(context);
            dao.save(context, info);
            Logger.info("[保存帐号]" + UserStore.getUserName(context) + " " + UserStore.getUserVname(context));
        }
        //登录弹框处理
        if (dataJson.has("dialog")) {
            // touch_back_close "2" disables closing by touch; any other value, including a missing
            // one, keeps it enabled. The dialog is opened without a callback, so nothing waits on
            // it.
            JSONObject dialogJson = JsonUtil.getJsonObject(dataJson, "dialog");
            if (dialogJson != null) {
                String url = JsonUtil.getString(dialogJson, "target_url");
                String back = JsonUtil.getString(dialogJson, "touch_back_close");

                boolean touchClose = true;
                if ("2".equals(back)) {
                    touchClose = false;
                }

                SdkWebManager.showAuthWebDialog(context, url, touchClose, true, null);
            }
        }

        // Stays "" when the response has no "app_active", and the Bundle then carries "".
        String appActive = "";
        if (dataJson.has("app_active")) {
            appActive = JsonUtil.getString(dataJson, "app_active");
        }
        // With a null callback no result is delivered and the account dialog is not shown, though
        // the float window setup and account saving above have already run.
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", UserStore.getUserId(context));
            bundle.putString("uname", UserStore.getUserName(context));
            bundle.putString("vname", UserStore.getUserVname(context));
            bundle.putString("token", UserStore.getUserToken(context));
            bundle.putString("app_active", appActive);//登录没有活动传递为空

            // is_reg is read from the top-level response, not from "data", and defaults to false
            // when it is absent.
            if (loginJson.has("is_reg")) {
                boolean isReg = JsonUtil.getBoolean(loginJson, "is_reg");
                bundle.putBoolean("is_reg", isReg);
            } else {
                bundle.putBoolean("is_reg", false);
            }

            // Uses the "wechat" value that parseLogin put into loginJson. Otherwise it reports
            // "phone" or "account" from isPhone, which must not be null here.
            if (loginJson.has("loginType")) {
                String loginTypeStr = JsonUtil.getString(loginJson, "loginType");
                bundle.putString("loginType", loginTypeStr);
            } else {
                if (isPhone){
                    bundle.putString("loginType", "phone");
                } else {
                    bundle.putString("loginType", "account");
                }
            }

            // nickname and headurl are read back from StringStore under the uid-prefixed keys. A
            // value saved by an earlier login for the same uid is returned when this response
            // lacked it, and "" when none was ever saved.
            if ("wechat".equals(bundle.getString("loginType", ""))) {
                String uid = UserStore.getUserId(context);
                String nickname = StringStore.getStringData(context, uid + "nickname", "");
                String headurl = StringStore.getStringData(context, uid + "headurl", "");
                bundle.putString("nickname", nickname);
                bundle.putString("headurl", headurl);
            }

            callback.onSuccess(bundle);

            // Runs after onSuccess, so the caller's result handling happens before the dialog is
            // created.
            showAccountDialog(context);
        }
    }

    /**
     * Shows the dialog first and then sets the displayed account to the stored vname.
     */
    private void showAccountDialog(Context cxt) {
        AccountLoginDialog dialog = new AccountLoginDialog(cxt);
        dialog.show();
        dialog.setAccount(UserStore.getUserVname(cxt));
    }

    /**
     * 解析获取用户名返回的json
     *
     * @param response json数据
     * @param callback 回调
     */
    public void parseUserName(String response, ResultCallback callback) {

        try {
            // data.uname is read with getString, so a missing field throws JSONException and ends
            // in onFail. Only JSONException is caught.
            JSONObject json = new JSONObject(response);
            JSONObject dataJson = JsonUtil.getJsonObject(json, "data");
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uname", dataJson.getString("uname"));
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取用户名时发生错误");
        }
    }

    /**
     * 平台初始化解析json
     *
     * @param response json数据
     * @param callback 回调
     */
    public void parseInit(String response, HttpCallBack callback) {
        try {
            // "url" and "authConf" hold JSON encoded as strings and are parsed a second time. When
            // a section is missing, its stored values are reset, so settings from an earlier init
            // do not remain. Every exception is turned into onFail(INIT_ERROR_CODE,
            // initParseErrorMsg).
            JSONObject json = new JSONObject(response);
            if (json.has("url")) {
                String urlStr = json.getString("url");

                JSONObject urlJson = new JSONObject(urlStr);

                // Both WebConfig calls receive the same parsed object.
                WebConfig.applyUrlConfig(urlJson);

                WebConfig.applyUrlExtras(urlJson);
            }

            if (json.has("authConf")) {
                String authConfStr = json.getString("authConf");

                JSONObject authConfJson = new JSONObject(authConfStr);
                // The switches and times are copied one to one into ConfigStore below.
                boolean isLoginAuth = JsonUtil.getBoolean(authConfJson, "isLoginAuth");
                boolean isPlayAuth = JsonUtil.getBoolean(authConfJson, "isPlayAuth");
                boolean isAuthNotice = JsonUtil.getBoolean(authConfJson, "isAuthNotice");
                boolean isNoAdultNotice = JsonUtil.getBoolean(authConfJson, "isNoAdultNotice");
                boolean isPlayNotice = JsonUtil.getBoolean(authConfJson, "isPlayNotice");

                int noAuthNotiTime = JsonUtil.getInt(authConfJson, "noAuthNoticeTime");
                int noAdultNotiTime = JsonUtil.getInt(authConfJson, "noAdultNoticeTime");
                int maxBackPlayTime = JsonUtil.getInt(authConfJson, "noAdultPlayMax");

                boolean isNoAuthClose = JsonUtil.getBoolean(authConfJson, "isNoAuthClose");
                boolean isNoAdultClose = JsonUtil.getBoolean(authConfJson, "isNoAdultClose");

                ConfigStore.setLoginAuth(context, isLoginAuth);
                ConfigStore.setPlayAuth(context, isPlayAuth);
                ConfigStore.setAuthNotice(context, isAuthNotice);
                ConfigStore.setNoAdultNotice(context, isNoAdultNotice);
                ConfigStore.setPlayNotice(context, isPlayNotice);

                ConfigStore.setNoAuthNoticeTime(context, noAuthNotiTime);
                ConfigStore.setNoAdultNoticeTime(context, noAdultNotiTime);
                ConfigStore.setNoAdultPlayMax(context, maxBackPlayTime);

                ConfigStore.setNoAuthClose(context, isNoAuthClose);
                ConfigStore.setNoAdultClose(context, isNoAdultClose);
            } else {
                // Without authConf every auth and notice switch is false and both close switches
                // are true. The two notice times and the play maximum keep whatever was stored
                // before.
                ConfigStore.setLoginAuth(context, false);
                ConfigStore.setPlayAuth(context, false);
                ConfigStore.setAuthNotice(context, false);
                ConfigStore.setNoAdultNotice(context, false);
                ConfigStore.setPlayNotice(context, false);

                ConfigStore.setNoAuthClose(context, true);
                ConfigStore.setNoAdultClose(context, true);
            }

            if (json.has("dialogQuit")){
                // The object is stored as its serialized JSON text. When the key is absent "" is
                // stored instead.
                JSONObject dialogQuitObj = JsonUtil.getJsonObject(json,"dialogQuit");
                if (dialogQuitObj != null){
                    ConfigStore.setDialogQuit(context,dialogQuitObj.toString());
                }
            } else {
                ConfigStore.setDialogQuit(context,"");
            }

            if (json.has("topScroll")) {
                JSONObject topScrollObj = JsonUtil.getJsonObject(json,"topScroll");
                if (topScrollObj != null) {
                    String content = JsonUtil.getString(topScrollObj, "content");
                    String url = JsonUtil.getString(topScrollObj, "url");
                    // An empty content or url is not written, so the previously stored value
                    // remains. An absent topScroll key clears both.
                    if (!TextUtils.isEmpty(content)) {
                        ConfigStore.setTopScrollContent(context, content);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        ConfigStore.setTopScrollUrl(context, url);
                    }
                }
            } else {
                ConfigStore.setTopScrollContent(context, "");
                ConfigStore.setTopScrollUrl(context, "");
            }

            // The success path always reports this fixed message, not data from the response.
            callback.onSuccess("自营SDK初始化完成");

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(INIT_ERROR_CODE, initParseErrorMsg);
        }
    }

    /**
     * 游戏列表数据解析
     *
     * @param response json
     */
    public List<GameInfo> parseGameList(String response) {

        // Returns a list only when display_type is 2. An empty response, display_type 1, any other
        // type, or a JSONException returns null. Type 1 instead stores image_url and target_url in
        // WebConfig.
        try {
            JSONObject json;
            if (!TextUtils.isEmpty(response)) {
                json = new JSONObject(response);

                List<GameInfo> list;

                int display = JsonUtil.getInt(json, "display_type");

                if (display == 1) {
                    WebConfig.imageUrl = JsonUtil.getString(json, "image_url");
                    WebConfig.targetUrl = JsonUtil.getString(json, "target_url");

                    list = null;
                } else if (display == 2) {
                    list = new ArrayList<GameInfo>();

                    // Up to three entries are read in the order app_game_1, app_game_2,
                    // app_game_3, and absent keys are skipped. So type 2 can return an empty list,
                    // while one malformed entry makes the whole method return null.
                    if (json.has("app_game_1")) {
                        addGame(list, "app_game_1", json);
                    }
                    if (json.has("app_game_2")) {
                        addGame(list, "app_game_2", json);
                    }
                    if (json.has("app_game_3")) {
                        addGame(list, "app_game_3", json);
                    }
                } else {
                    list = null;
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each entry's value is JSON text and is parsed again. The "dow_url" field becomes the
     * download URL.
     */
    private void addGame(List<GameInfo> list, String key, JSONObject json) throws JSONException {
        GameInfo gameInfo = new GameInfo();

        String gameStr = JsonUtil.getString(json, key);

        JSONObject gameJson = new JSONObject(gameStr);

        gameInfo.setAppName(JsonUtil.getString(gameJson, "app_name"));
        gameInfo.setCategoryName(JsonUtil.getString(gameJson, "category_name"));
        gameInfo.setAppIcon(JsonUtil.getString(gameJson, "app_icon"));
        gameInfo.setDownloadUrl(JsonUtil.getString(gameJson, "dow_url"));

        list.add(gameInfo);
    }

    /**
     * 获取绑定信息解析
     *
     * @param response json
     */
    public void parseBoundMobile(String response, ResultCallback callback) {
        // An empty data.mobile is reported through onFail with a message asking for an account
        // with a bound phone. Otherwise the number is returned under "mobile".
        try {
            JSONObject json = new JSONObject(response);
            JSONObject dataJson = JsonUtil.getJsonObject(json, "data");
            String mobile = JsonUtil.getString(dataJson, "mobile");

            if (TextUtils.isEmpty(mobile)) {
                callback.onFail("该帐号没有绑定信息，请输入已绑定手机号的帐号");
            } else {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    callback.onSuccess(bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取绑定信息时，数据解析失败");
        }
    }

    /**
     * 支付结果解析
     * @param response 响应数据
     */
    public void parsePayResult(String response, ResultCallback callback) {
        // Each of my_order_no, status and m_ext is optional and defaults to "". The Bundle uses
        // the keys "no", "url" and "ext", and the decoded status goes under "url".
        try {
            JSONObject json = new JSONObject(response);
            JSONObject dataJson = JsonUtil.getJsonObject(json,"data");

            String no = "";
            if (dataJson.has("my_order_no")) {
                no = JsonUtil.getString(dataJson,"my_order_no");
            }

            String status = "";
            if (dataJson.has("status")) {
                String encodedStatus = JsonUtil.getString(dataJson,"status");
                // The status field is Base64 text, decoded with the platform default charset.
                // Base64.decode throws IllegalArgumentException on malformed input, which this
                // catch does not handle.
                byte[] bytes = Base64.decode(encodedStatus.getBytes(), Base64.DEFAULT);
                status = new String(bytes);
            }

            String ext = "";
            if (dataJson.has("m_ext")) {
                ext = JsonUtil.getString(dataJson, "m_ext");
            }
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("no", no);
                bundle.putString("url", status);
                bundle.putString("ext", ext);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * 获取用户实名信息解析
     *
     * @param response json
     */
    public void parseRealName(String response, ResultCallback callback) {
        // The four real-name fields are copied into a Bundle under their own names and logged
        // before delivery. Every exception, including one from onSuccess, ends in the fixed onFail
        // message.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject dataJson = JsonUtil.getJsonObject(json, "data");

            boolean hasNameAuth = JsonUtil.getBoolean(dataJson, "hasNameAuth");
            boolean isAdult = JsonUtil.getBoolean(dataJson, "isAdult");
            int age = JsonUtil.getInt(dataJson, "age");
            boolean hasGuard = JsonUtil.getBoolean(dataJson, "hasGuard");

            Bundle bundle = new Bundle();
            bundle.putBoolean("hasNameAuth", hasNameAuth);
            bundle.putBoolean("isAdult", isAdult);
            bundle.putBoolean("hasGuard", hasGuard);
            bundle.putInt("age", age);

            LogUtil.log("当前用实名信息：" + bundle.toString());
            callback.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("获取用户实名信息是发生错误");
        }
    }
}
