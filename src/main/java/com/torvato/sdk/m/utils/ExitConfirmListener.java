package com.torvato.sdk.m.utils;

import android.os.Bundle;
import android.view.View;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Confirm button of the exit dialog: closes it and reports the exit as confirmed.
 */
class ExitConfirmListener implements View.OnClickListener {
    final TipsDialog dialog;

    final ResultCallback callback;

    ExitConfirmListener(TipsDialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onSuccess(new Bundle());
    }
}
