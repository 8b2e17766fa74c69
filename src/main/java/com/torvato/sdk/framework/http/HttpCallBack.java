package com.torvato.sdk.framework.http;

/**
 * Answer of an SDK server request, delivered on the main looper.
 */
public interface HttpCallBack {
    void onSuccess(String result);

    /**
     * code is the HTTP status, or SdkHttpClient.NETWORK_ERROR_CODE when no status was obtained.
     */
    void onFail(int code, String msg);
}
