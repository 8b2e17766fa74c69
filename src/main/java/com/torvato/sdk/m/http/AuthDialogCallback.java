/*
 * Handles the result of the authentication web dialog opened by SdkResponseHandler.showAuthDialog.
 * A failure message is shown as a toast. A success result is parsed as JSON: its access token is
 * stored and the object is passed to LoginResultHandler. The isEnterGame flag then either
 * completes the login through the saved MsdkCallback and bundle, or shows the server's msg as a
 * tip.
 */
package com.torvato.sdk.m.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.framework.interfaces.DialogCallback;
import com.torvato.sdk.framework.utils.ViewUtil;
import com.torvato.sdk.msdk.controller.LoginResultHandler;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.utils.MViewUtil;

import org.json.JSONObject;

class AuthDialogCallback implements DialogCallback {
	
	final MsdkCallback callback;
	final Bundle bundle;
	final SdkResponseHandler handler;
	
	AuthDialogCallback(SdkResponseHandler handler, MsdkCallback callback, Bundle bundle) {
		this.handler = handler;
		this.callback = callback;
		this.bundle = bundle;
	}
	
	@Override
	public void onFail(String message) {
		ViewUtil.showToast(handler.context, message);
	}
	
	@Override
	public void onSuccess(String result) {
		try {
			// An empty or null result does nothing, so the callback is not called; a JSON error is
			// only printed.
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				String token = jsonObject.optString("access_token");
				UserStore.setUserToken(handler.context, token);
				
				LoginResultHandler.handle(handler.context, jsonObject);
				
				boolean isEnterGame = jsonObject
						.optBoolean("isEnterGame", false);
				String msg = jsonObject.optString("msg", "");
				if (isEnterGame) {
					callback.onSuccess(bundle);
				} else {
					MViewUtil.showTips(handler.context, msg, new AuthResultTipsCallback(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
