package com.torvato.sdk.framework.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvato.sdk.framework.interfaces.DialogCallback;

/**
 * The SDK's web dialog (real-name auth, init notice, activation). The page answers through the
 * JavaScript object "torvatoAuth": onSuccess(resultJson) or onFail(msg); either closes the dialog.
 */
public class SdkWebManager {

    /**
     * @param canBack       back closes the dialog (the callback's onFail)
     * @param isTransparent the dialog and the page background are clear
     * @param callback      may be null
     */
    public static void showAuthWebDialog(Context context, String url, boolean canBack, boolean isTransparent,
                                         DialogCallback callback) {
        // Needs an Activity context; an application context cannot show a dialog window.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        // Without JavaScript the page could never call torvatoAuth, and the dialog would only
        // close with back.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay inside the dialog.
        webView.setWebViewClient(new WebViewClient());
        AuthJsBridge bridge = new AuthJsBridge(dialog, callback);
        webView.addJavascriptInterface(bridge, "torvatoAuth");
        dialog.setOnCancelListener(bridge);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only back cancels; a touch outside never closes the dialog.
        dialog.setCancelable(canBack);
        dialog.setCanceledOnTouchOutside(false);
        if (isTransparent) {
            // Both the window and the WebView must be clear, or either background would still
            // show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Makes the dialog window fill the screen instead of keeping a dialog's default size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url);
        dialog.show();
    }
}
