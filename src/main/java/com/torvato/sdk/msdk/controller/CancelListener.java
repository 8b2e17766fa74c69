/*
 * Dialog button handler that turns a cancel press into a failure on the MsdkCallback, with a fixed
 * message.
 */
package com.torvato.sdk.msdk.controller;

import android.content.DialogInterface;

import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * The debug dialog's cancel button.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final MsdkManager manager;
    final MsdkCallback callback;

    CancelListener(MsdkManager manager, MsdkCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onFail("取消");
    }
}
