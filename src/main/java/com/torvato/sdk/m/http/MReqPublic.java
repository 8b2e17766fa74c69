/*
 * Static entry points that send the SDK's HTTP requests. request, requestCommon and requestFree
 * follow the same steps: wrap the URL in a RequestInfo, build its parameters, turn encryption off,
 * set an empty tag, and send through a new SdkHttpClient whose debug mode follows
 * MLog.debugEnabled. They differ only in which ParamsUtil builder prepares the parameters. mLogin
 * hands the work to LoginRequest instead.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.RequestInfo;
import com.torvato.sdk.framework.http.SdkHttpClient;
import com.torvato.sdk.framework.utils.ParamsUtil;
import com.torvato.sdk.m.utils.MLog;

import java.util.HashMap;

public class MReqPublic {
	
	public static void mLogin(Context context, String url, HttpCallBack callback, boolean isDebug) {
		LoginRequest login = new LoginRequest(context);
		login.login(url, callback, isDebug);
	}
	
	/**
	 * action为POST时发送POST请求，否则发送GET请求
	 */
	public static void request(Context context, String action, String url, HashMap<String, String> params, HttpCallBack httpCallBack) {
		RequestInfo httpRequest =new RequestInfo();
		httpRequest.setUrl(url);
		httpRequest.setParams(ParamsUtil.buildParams(context, params));
		httpRequest.setEncrypt(false);
		httpRequest.setTag("");
		
		
		// A new client is created for each call and is not kept after the request is sent.
		SdkHttpClient httpAsynClient =new SdkHttpClient(context);
		httpAsynClient.setDebug(MLog.debugEnabled);
		// The match is exact and case-sensitive, so "post", null or any other action falls through
		// to GET.
		if ("POST".equals(action)) {
			httpAsynClient.post(httpRequest, httpCallBack);
		} else {
			httpAsynClient.get(httpRequest, httpCallBack);
		}
	}
	
	
	public static void requestCommon(Context context, String action, String url, HashMap<String, String> params,
			HttpCallBack httpCallBack) {
		RequestInfo httpRequest=new RequestInfo();
		httpRequest.setUrl(url);
		// Same flow as request; only the common-parameter builder differs.
		httpRequest.setParams(ParamsUtil.buildCommonParams(context, params));
		httpRequest.setEncrypt(false);
		httpRequest.setTag("");
		
		
		SdkHttpClient httpAsynClient = new SdkHttpClient(context);
		httpAsynClient.setDebug(MLog.debugEnabled);
		if ("POST".equals(action))
			httpAsynClient.post(httpRequest, httpCallBack);
		else
			httpAsynClient.get(httpRequest, httpCallBack);
	}
	
	
	public static void requestFree(Context context, String action, String url, HashMap<String, String> params,
			HttpCallBack httpCallBack) {
		RequestInfo httpRequest=new RequestInfo();
		httpRequest.setUrl(url);
		// Same flow again, with the free-parameter builder.
		httpRequest.setParams(ParamsUtil.buildFreeParams(context, params));
		httpRequest.setEncrypt(false);
		httpRequest.setTag("");
		
		
		SdkHttpClient httpAsynClient = new SdkHttpClient(context);
		httpAsynClient.setDebug(MLog.debugEnabled);
		if ("POST".equals(action)) {
			httpAsynClient.post(httpRequest, httpCallBack);
		} else {
			httpAsynClient.get(httpRequest, httpCallBack);
		}
	}

}
