/*
 * Click handler that closes a tips dialog and then reports success to its ResultCallback.
 */
package com.torvato.sdk.m.utils;

import android.os.Bundle;
import android.view.View;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Confirm button of a tips dialog: closes it and reports success.
 */
class TipsConfirmListener implements View.OnClickListener {
    final TipsDialog dialog;

    final ResultCallback callback;

    TipsConfirmListener(TipsDialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so the dialog is already closing by the time the callback runs.
        dialog.dismiss();
        // A new empty Bundle is passed, never null, so a callback can read from it without a null
        // check.
        callback.onSuccess(new Bundle());
    }
}
