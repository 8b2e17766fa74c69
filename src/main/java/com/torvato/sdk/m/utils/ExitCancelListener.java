package com.torvato.sdk.m.utils;

import android.view.View;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Cancel button of the exit dialog: closes it and reports that the player stays.
 */
class ExitCancelListener implements View.OnClickListener {
    final TipsDialog dialog;

    final ResultCallback callback;

    ExitCancelListener(TipsDialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the callback, so the callback may open another dialog at
        // once.
        dialog.dismiss();
        callback.onFail("取消退出游戏");
    }
}
