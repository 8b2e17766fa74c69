package com.torvato.sdk.m.views;

import android.view.View;

import com.torvato.sdk.confuse.dialog.TipsDialog;

/**
 * Cancel button of the mobile-network prompt: closes it; nothing is downloaded.
 */
class MobileDownloadCancelListener implements View.OnClickListener {
    final UpdateDialog dialog;

    final TipsDialog tipsDialog;

    MobileDownloadCancelListener(UpdateDialog dialog, TipsDialog tipsDialog) {
        this.dialog = dialog;
        this.tipsDialog = tipsDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the prompt closes; the update dialog stays open and no download starts.
        tipsDialog.dismiss();
    }
}
