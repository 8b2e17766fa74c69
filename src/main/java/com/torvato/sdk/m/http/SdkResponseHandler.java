/*
 * Parses server responses for initialization, login, activation, payment and activation-state
 * queries, and turns them into stored settings, UI steps and callback results. Initialization
 * starts in handleInit, which records the device login mode. It then either opens an init web
 * dialog or goes straight to checkUpdate, which continues to handleInitChannel unless an update is
 * flagged. handleLogin stores the decoded user record and token, builds the result Bundle and uses
 * the optional auth_conf to choose among returning at once, scheduling or opening the auth dialog,
 * or showing a tip. The context from the constructor is also read directly by the callback
 * classes.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.confuse.account.AccountInfo;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.JsonUtil;
import com.torvato.sdk.framework.utils.PreferenceUtil;
import com.torvato.sdk.framework.web.SdkWebManager;
import com.torvato.sdk.msdk.controller.LoginResultHandler;
import com.torvato.sdk.msdk.controller.MsdkManager;
import com.torvato.sdk.msdk.controller.UpdateNotifier;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.utils.DataCodec;
import com.torvato.sdk.m.utils.MLog;
import com.torvato.sdk.m.utils.MViewUtil;

import java.util.Iterator;

import org.json.JSONException;

/**
 * 解析接口返回数据
 */
public class SdkResponseHandler {
	
	/**
	 * Package-visible so AuthDialogCallback can use it for toasts, stores and dialogs.
	 */
	Context context;
	
	
	public SdkResponseHandler(Context context) {
		this.context = context;
	}
	
	
	/**
	 * 初始化，判断是否有更新
	 */
	void checkUpdate(org.json.JSONObject jsonObject, HttpCallBack callBack) {
		// Expects the data object from handleInit. If "common" is missing, getJSONObject throws
		// and callBack gets code -1.
		try {
			org.json.JSONObject jsonObjectCommon = jsonObject.getJSONObject("common");
			org.json.JSONObject jsonObjectUp = optJsonObject(jsonObjectCommon, "up");
			String state, upInfo, url;
			if (jsonObjectUp != null) {
				state = optStringValue(jsonObjectUp, "state");
				upInfo = optStringValue(jsonObjectUp, "desc");
				url = optStringValue(jsonObjectUp, "url");
				// State "1" notifies the update as true and stops here: handleInitChannel is not
				// reached, so this method gives callBack no result. Any other state, such as "0"
				// or empty, notifies false and continues initialization.
				if ("1".equals(state)) {
					UpdateNotifier.notifyUpdate(context, true, upInfo, url);
				} else {
					UpdateNotifier.notifyUpdate(context, false, upInfo, url);
					handleInitChannel(jsonObject, callBack);
				}
			} else {
				handleInitChannel(jsonObject, callBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(-1, "更新数据解析失败");
		}
	}
	
	/**
	 * 处理初始化结果
	 */
	public void handleInit(final String result, final HttpCallBack httpCallBack) {
		try {
			// From here on only the "data" object is used; it is also what checkUpdate and
			// InitDialogCallback receive.
			org.json.JSONObject jsonObject = new org.json.JSONObject(result)
					.getJSONObject("data");
			org.json.JSONObject jsonObjectCommon = jsonObject.getJSONObject("common");
			
			if (jsonObjectCommon.has("device")) {
				// The value is an encoded string. After DataCodec.decode it must be JSON holding a
				// boolean "is" and a string "type", or the outer catch reports an init failure.
				String device = jsonObjectCommon.getString("device");
				String decodedDevice = DataCodec.decode(context, device);
				MLog.warn("device=" + decodedDevice);
				org.json.JSONObject json = new org.json.JSONObject(decodedDevice);
				
				boolean is = json.getBoolean("is");
				String type = json.getString("type");
				
				// "is" true with type "1" sets only the new-login flag, and "is" true with "2"
				// sets only the after-channel flag, leaving the other flag as previously stored.
				// Any other combination clears both.
				if (is && "1".equals(type)) {
					MConfigManager.setIsNewLogin(context, true);
				} else if (is && "2".equals(type)) {
					MConfigManager.setIsNewLoginAfterChannel(context, true);
				} else {
					MConfigManager.setIsNewLogin(context, false);
					MConfigManager.setIsNewLoginAfterChannel(context, false);
				}
			}
			
			// 初始化时的弹窗
			if (jsonObjectCommon.has("dialogInit")) {
				String dialogInitInfo = jsonObjectCommon.getString("dialogInit");
				org.json.JSONObject jsonObj = new org.json.JSONObject(dialogInitInfo);
				String back = optStringValue(jsonObj, "touch_back_close");
				String targetUrl = optStringValue(jsonObj, "target_url");
				// Only touch_back_close "2" makes the dialog non-closable; a missing or other
				// value keeps it closable.
				boolean closable = !("2".equals(back)); // 是否可关闭
				MLog.debug("初始化弹窗是否可退出：" + closable);
				// closable fills the canBack position and the dialog is transparent, as in the
				// parameters showAuthDialog passes.
				SdkWebManager.showAuthWebDialog(context, targetUrl, closable, true, new InitDialogCallback(this, jsonObject, httpCallBack));
				
			} else {
				// Without an init dialog, the update check runs at once.
				checkUpdate(jsonObject, httpCallBack);
			}
			
			// Ad handling runs after the init branch and has its own catch, so an ad parse error
			// never reaches httpCallBack.
			try {
				// Both the in-memory cache and the stored copy are cleared first, so a response
				// without adv leaves no ads from an earlier init.
				MsdkManager.jsonCache.clear();
				PreferenceUtil.putString(context,
						"ads_cache", "adv", "");
				if (!jsonObject.has("adv")) {
					return;
				}
				org.json.JSONObject jsonAdv = jsonObject.optJSONObject("adv");
				if (jsonAdv == null) {
					return;
				}
				// 编码后保存到本地
				PreferenceUtil.putString(context,
						"ads_cache",
						"adv", DataCodec.encode(context, jsonAdv.toString()));
				
				// Every key is cached. For a value that is not an object, optJSONObject yields
				// null, and that null is what gets put.
				Iterator<String> iterator = jsonAdv.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					MsdkManager.jsonCache.put(key, jsonAdv.optJSONObject(key));
				}
				
				try {
					if (!jsonAdv.has("url")) {
						return;
					}
					// Each ApiConfig ad URL keeps its current value when its key is missing,
					// because that value is the optString fallback.
					org.json.JSONObject adUrl = jsonAdv.getJSONObject("url");
					ApiConfig.adLoadUrl = adUrl.optString("load", ApiConfig.adLoadUrl);
					ApiConfig.adExposureUrl = adUrl.optString("exposure", ApiConfig.adExposureUrl);
					ApiConfig.adClickUrl = adUrl.optString("click", ApiConfig.adClickUrl);
					ApiConfig.adTransformUrl = adUrl.optString("transform", ApiConfig.adTransformUrl);
					ApiConfig.adRewardUrl = adUrl.optString("reward", ApiConfig.adRewardUrl);
					ApiConfig.adDownloadUrl = adUrl.optString("download", ApiConfig.adDownloadUrl);
					ApiConfig.adDownloadedUrl = adUrl.optString("downloaded", ApiConfig.adDownloadedUrl);
					ApiConfig.adInstallUrl = adUrl.optString("install", ApiConfig.adInstallUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when result is not JSON, lacks data or common, or the device payload fails
			// to parse; -1 marks a local error.
			httpCallBack.onFail(-1, "初始化时发生错误");
		}
	}
	
	/**
	 * 处理resultCode非200时的提示语
	 */
	public void handleResultCode(String result, HttpCallBack callBack) {
		try {
			// Both code and msg must be present even on success. For example, code 200 passes the
			// whole raw string to onSuccess, while code 403 passes 403 and msg to onFail.
			org.json.JSONObject jsonObject = new org.json.JSONObject(result);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");
			if (code == 200) {
				callBack.onSuccess(result);
			} else {
				callBack.onFail(code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(-1, "数据解析错误");
		}
	}
	
	/**
	 * 渠道初始化
	 */
	private void handleInitChannel(org.json.JSONObject jsonObject, HttpCallBack callBack) {
		// Settings are saved in order: common types and ids, then channel params, then the channel
		// JSON string in the user store. Success is reported only after all of them.
		try {
			org.json.JSONObject jsonObjectCommon = JsonUtil.getJsonObject(jsonObject,
					"common");
			ApiConfig.saveCommonType(jsonObjectCommon);
			ApiConfig.saveCommonIds(jsonObjectCommon);
			
			org.json.JSONObject jsonObjectChannel = JsonUtil.getJsonObject(jsonObject,
					"channel");
			// 保存初始化时从服务器获取的渠道参数
			ApiConfig.saveChannelParams(jsonObjectChannel);
			// 保存参数
			UserStore.setInitGameData(context, jsonObjectChannel.toString());
			
			callBack.onSuccess("初始化完成");
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(-1, "API接口解析失败");
		}
		
	}
	
	/**
	 * 获取游戏激活状态
	 */
	public void getGameActive(String result, HttpCallBack callBack) {
		int active;
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(result)
					.getJSONObject("data");
			// Reads through optIntValue, that is JsonUtil.getInt, while getUserActiveCode calls
			// getInt on the object directly.
			active = optIntValue(jsonObject, "active");
			if (callBack != null) {
				// The int is passed as a decimal string; for example, 1 becomes "1".
				callBack.onSuccess(active + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.onFail(-1, "获取游戏激活状态失败");
		}
	}
	
	/**
	 * 获取用户激活码数据
	 */
	public void getUserActiveCode(String result, HttpCallBack callBack) {
		int active;
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(result)
					.getJSONObject("data");
			active = jsonObject.getInt("active");
			if (callBack != null) {
				callBack.onSuccess(active + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.onFail(-1, "获取用户激活码数据失败");
		}
	}
	
	/**
	 * 展示认证的Webview
	 */
	final void showAuthDialog(boolean canBack, boolean isTransparent, final MsdkCallback callback,
			Bundle bundle) {
		// Opens the page at ApiConfig.authUrl. The AuthDialogCallback keeps callback and bundle so
		// the login can finish after the dialog succeeds.
		SdkWebManager.showAuthWebDialog(
				context, ApiConfig.authUrl,
				canBack, isTransparent,
				new AuthDialogCallback(this, callback, bundle));
	}
	
	
	/**
	 * 登录回调
	 */
	public void handleLogin(String result, final MsdkCallback callback) {
		try {
			org.json.JSONObject jsonObjectRaw =
					new org.json.JSONObject(result);
			org.json.JSONObject jsonObjectData = optJsonObject(
					jsonObjectRaw, "data");
			String uinfo = optStringValue(
					jsonObjectData, "uinfo");
			// 解码后为包含uid、uname、vname、pwd的json
			String decodedUinfo = DataCodec.decode(context, uinfo);
			org.json.JSONObject userJson = new org.json.JSONObject(
					decodedUinfo);
			
			// 保存用户数据
			UserStore.setUserId(context, optStringValue(
					userJson, "uid"));
			UserStore.setUserName(context, optStringValue(
					userJson, "uname"));
			UserStore.setUserVname(context, optStringValue(
					userJson, "vname"));
			UserStore.setUserPassword(context, optStringValue(
					userJson, "pwd"));
			
			String token = optStringValue(jsonObjectData,
					"access_token");
			UserStore.setUserToken(context, token);
			
			// The account is filled from the values just written to UserStore, then persisted by
			// DataCodec.saveAccount.
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setUsername(UserStore.getUserName(context));
			accountInfo.setVname(UserStore.getUserVname(context));
			accountInfo.setPassword(UserStore.getUserPassword(context));
			DataCodec.saveAccount(context, accountInfo);
			
			String type;
			// The after-channel flag set during init makes this login type "new" and also sets the
			// plain new-login flag. Otherwise the type is "old" and no flag changes.
			if (MConfigManager.getIsNewLoginAfterChannel(context)) {
				type = "new";
				MConfigManager.setIsNewLogin(context, true);
			} else {
				type = "old";
			}
			
			String dialog = optStringValue(jsonObjectData, "dialog");
			String cchData = optStringValue(jsonObjectData, "cch_data");
			String appActive = optStringValue(jsonObjectData, "app_active");
			
			org.json.JSONObject authConf;
			// One Bundle carries every result key; the success paths below hand it to callback
			// either directly or through the auth dialog.
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("type", type);
			bundle.putString("dialog", dialog);
			bundle.putString("cch_data", cchData);
			bundle.putString("app_active", appActive);
			
			if (jsonObjectData.has("auth_conf")) { // 登录时带有认证配置
				// When keys are missing, the defaults are: auth not required, no back,
				// transparent, enter game, empty msg and a delay of 1.
				authConf = jsonObjectData.optJSONObject("auth_conf");
				boolean isMust = authConf.optBoolean("isAuth", false);
				boolean canBack = authConf.optBoolean("canBack", false);
				boolean isTransparent = authConf.optBoolean("isTransparent", true);
				boolean isEnterGame = authConf.optBoolean("isEnterGame", true);
				String msg = authConf.optString("msg", "");
				int delayTime = authConf.optInt("delayTime", 1);// 默认延迟1分钟
				
				// Example: with isAuth true, delayTime 3 and isEnterGame true, login succeeds now
				// and the auth dialog is posted 180000 ms later (3 × 1000 × 60). With delayTime 0
				// or less, the dialog opens at once and callback waits for AuthDialogCallback.
				if (isMust) {
					if (delayTime > 0) {
						if (isEnterGame) {
							// Clears pending what-0 messages on the shared main handler before
							// scheduling. A posted Runnable's message has what 0 too, so this
							// cancels an earlier delayed auth Runnable.
							MsdkManager.mainHandler.removeMessages(0);
							MsdkManager.mainHandler.postDelayed(new DelayedAuthRunnable(this, canBack, isTransparent, callback, bundle), delayTime * 1000 * 60);
							callback.onSuccess(bundle);
						} else {
							// Entry is held back: only a tip is shown, and callback is not called
							// here.
							MViewUtil.showTips(context, msg, new AuthRequiredTipsCallback(this));
						}
					} else {
						showAuthDialog(canBack, isTransparent, callback, bundle);
					}
					
				} else {
					if (isEnterGame) {
						callback.onSuccess(bundle);
					} else {
						MViewUtil.showTips(context, msg, new NoAuthTipsCallback(this));
					}
				}
			} else {// 没有认证配置，直接回调成功
				callback.onSuccess(bundle);
			}
			// Runs after the branch above has already called back, scheduled the dialog or shown a
			// tip; AuthDialogCallback calls it again with its own result if that dialog succeeds.
			LoginResultHandler.handle(context, jsonObjectData);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing or storing ends in onFail with a fixed message.
			callback.onFail("登录时解析数据发生错误.");
		}
	}
	
	/**
	 * 激活码回调
	 */
	public void handleActivation(String result,
	                             final MsdkCallback callback) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(result);
			
			String state = optStringValue(jsonObject, "state");
			// 显示激活码
			if ("1".equals(state)) {
				String url = optStringValue(jsonObject, "target_url");
				String a_qq_group_key = optStringValue(jsonObject,
						"a_qq_group_key");
				String code_id = optStringValue(jsonObject, "code_id");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("a_qq_group_key", a_qq_group_key);
				bundle.putString("code_id", code_id);
				callback.onSuccess(bundle);
			} else {
				callback.onFail("不需要激活码");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error fails with an empty message.
			callback.onFail("");
		}
	}
	
	/**
	 * Thin static wrapper over JsonUtil.getInt, so callers need no instance.
	 */
	public static int optIntValue(org.json.JSONObject jsonObject, String key)
			throws JSONException {
		return JsonUtil.getInt(
				jsonObject, key);
	}
	
	/**
	 * 支付回调
	 */
	public void handlePay(String result,
	                      final MsdkCallback callback) {
		try {
			org.json.JSONObject jsonObjectRaw =
					new org.json.JSONObject(result);
			org.json.JSONObject jsonObject = optJsonObject(
					jsonObjectRaw, "data");
			if (jsonObject != null) {
				String no = optStringValue(jsonObject, "my_order_no");
				String cchData = optStringValue(jsonObject,
						"partner_data");
				String status = optStringValue(jsonObject, "status");
				
				String url;
				String type;
				// An empty status marks the "old" flow with no URL. Otherwise status is Base64
				// text whose decoded bytes become the URL, using the platform default charset.
				if (TextUtils.isEmpty(status)) {
					type = "old";
					url = "";
				} else {
					type = "new";
					url = new String(Base64.decode(status.getBytes(),
							Base64.DEFAULT));
				}
				
				if (callback != null) {
					Bundle bundle = new Bundle();
					bundle.putString("no", no);
					bundle.putString("cch_data", cchData);
					bundle.putString("type", type);
					bundle.putString("url", url);
					callback.onSuccess(bundle);
				}
			} else {
				callback.onFail("支付数据为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail("支付时发生错误");
		}
	}
	
	/**
	 * Private wrappers that read keys through JsonUtil; they declare JSONException, which the
	 * calling methods' catch blocks handle.
	 */
	private org.json.JSONObject optJsonObject(org.json.JSONObject jsonObject,
	                                          String key) throws JSONException {
		return JsonUtil.getJsonObject(
				jsonObject, key);
	}
	
	private String optStringValue(org.json.JSONObject jsonObject, String key)
			throws JSONException {
		return JsonUtil.getString(jsonObject,
				key);
	}
}
