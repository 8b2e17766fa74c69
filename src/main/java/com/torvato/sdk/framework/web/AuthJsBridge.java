package com.torvato.sdk.framework.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.torvato.sdk.framework.interfaces.DialogCallback;

/**
 * The "torvatoAuth" object of the web dialog's page. Calls come on a WebView thread, so each
 * answer goes to the main looper: the dialog closes, then the callback (if any) gets the result.
 * Closing the dialog with back answers onFail.
 */
class AuthJsBridge implements DialogInterface.OnCancelListener {
    final Dialog dialog;

    final DialogCallback callback;

    final Handler handler = new Handler(Looper.getMainLooper());

    AuthJsBridge(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @JavascriptInterface
    public void onSuccess(final String resultJson) {
        answer(true, resultJson);
    }

    @JavascriptInterface
    public void onFail(final String msg) {
        answer(false, msg);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling has already closed the dialog, so only the callback is told; there is no
        // main-looper post.
        if (callback != null) {
            callback.onFail("已关闭");
        }
    }

    private void answer(final boolean success, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed even when there is no callback to answer.
                dialog.dismiss();
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFail(text);
                }
            }
        });
    }
}
