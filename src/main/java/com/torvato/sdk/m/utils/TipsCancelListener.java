/*
 * Reports a cancelled tips dialog to its ResultCallback as a failure with a fixed message.
 */
package com.torvato.sdk.m.utils;

import android.content.DialogInterface;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Cancel listener of a tips dialog: a cancelled dialog reports failure.
 */
class TipsCancelListener implements DialogInterface.OnCancelListener {
    final TipsDialog dialog;

    final ResultCallback callback;

    TipsCancelListener(TipsDialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling a dialog already closes it, so this only passes the failure on and does not
        // call dismiss.
        callback.onFail("提示已取消");
    }
}
