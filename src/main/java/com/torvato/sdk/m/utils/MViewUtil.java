/*
 * Builds TipsDialog prompts on top of ViewUtil. One is an exit confirmation with confirm and
 * cancel buttons, and one is a titled tip with a single confirm button. Each button or cancel
 * handler is a listener object that receives both the dialog and the caller's callback.
 */
package com.torvato.sdk.m.utils;

import android.content.Context;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.ViewUtil;

public class MViewUtil extends ViewUtil {

    public MViewUtil() {
    }

    public static void showAndoridExit(Context context, ResultCallback callback) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setTitleText("退出游戏").setMessageText("还有更精彩的内容等着您，确定现在退出游戏吗？").setConfirmButton("确定", new ExitConfirmListener(dialog, callback)).setCancelButton("取消", new ExitCancelListener(dialog, callback));
        dialog.showDialog();
    }

    public static void showTips(Context context, String msg, ResultCallback callback) {
        showTips(context, msg, false, callback);
    }

    public static void showTips(Context context, String msg, boolean autoHide, ResultCallback callback) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setAutoHide(autoHide);
        // The dialog is made non-cancelable but a cancel listener is still registered, and that
        // listener gets the same dialog and callback as the confirm button.
        dialog.setDialogCancelable(false);
        dialog.setCancelListener(new TipsCancelListener(dialog, callback));
        dialog.setTitleText("提示").setMessageText(msg).setConfirmButton("确定", new TipsConfirmListener(dialog, callback));
        dialog.showDialog();
    }
}
