/*
 * Dialog button handler that reports a confirm press as success on the MsdkCallback.
 */
package com.torvato.sdk.msdk.controller;

import android.content.DialogInterface;
import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * The debug dialog's confirm button.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
    final MsdkManager manager;
    final MsdkCallback callback;

    ConfirmListener(MsdkManager manager, MsdkCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new empty Bundle, since the button press carries no data of its own.
        callback.onSuccess(new Bundle());
    }
}
