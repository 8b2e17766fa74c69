/*
 * post and get both form-encode the request's params with encode and pass the url and an optional
 * body to send, which opens an HttpURLConnection on a new thread for each request. answer then
 * posts one callback to the main looper. That callback is onSuccess with the UTF-8 body for status
 * 200, onFail with the status for any other status, or onFail with NETWORK_ERROR_CODE when an
 * exception is thrown.
 */
package com.torvato.sdk.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends form-encoded requests off the main thread and answers on the main looper.
 */
public class SdkHttpClient {
    /**
     * -1 cannot match a real HTTP status, because those are all positive.
     */
    public static final int NETWORK_ERROR_CODE = -1;
    private boolean debug;
    /**
     * Bound to the main looper when the client is built, so callbacks run on the main thread
     * whichever thread creates the client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SdkHttpClient(Context context) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void post(RequestInfo request, HttpCallBack callBack) {
        send(request.getUrl(), encode(request), callBack);
    }

    public void get(RequestInfo request, HttpCallBack callBack) {
        String query = encode(request);
        // An empty query adds no '?'. For example, params {a=1} give url?a=1, and null params give
        // the url alone.
        send(request.getUrl() + (query.isEmpty() ? "" : "?" + query), null, callBack);
    }

    private void send(final String url, final String body, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // A null body marks a GET. HttpURLConnection uses GET by default, so only POST
                    // needs to be set.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    // Any status other than 200, including other 2xx codes, ends in onFail with
                    // the status as its code.
                    if (status != HttpURLConnection.HTTP_OK) {
                        answer(callBack, null, status, "HTTP " + status);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((n = in.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                    in.close();
                    // The body is always decoded as UTF-8, whatever charset the server names.
                    String result = buffer.toString("UTF-8");
                    if (debug) {
                        Log.d("SdkHttpClient", url + " -> " + result);
                    }
                    answer(callBack, result, 0, null);
                } catch (Exception e) {
                    // Timeouts, refused connections and bad URLs all end here, with code -1 and a
                    // fixed prefix followed by the exception message.
                    answer(callBack, null, NETWORK_ERROR_CODE, "网络请求失败:" + e.getMessage());
                }
            }
        }).start();
    }

    private void answer(final HttpCallBack callBack, final String result, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null result marks success, so an empty body "" still reaches onSuccess.
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFail(code, msg);
                }
            }
        });
    }

    private static String encode(RequestInfo request) {
        StringBuilder sb = new StringBuilder();
        if (request.getParams() != null) {
            try {
                for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                    // The '&' goes before every pair except the first, for example a=1&b=2.
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // A null value is sent as empty, for example key=.
                    String value = e.getValue() == null ? "" : e.getValue();
                    // URLEncoder turns a space into '+' and '&' into %26, so a value cannot split
                    // the form into extra pairs.
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this only satisfies the checked exception.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
