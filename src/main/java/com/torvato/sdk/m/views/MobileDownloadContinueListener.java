/*
 * Click handler for the confirm button of the mobile-network prompt: it closes the prompt, then
 * has the UpdateDialog download the stored url.
 */
package com.torvato.sdk.m.views;

import android.view.View;

import com.torvato.sdk.confuse.dialog.TipsDialog;

/**
 * Confirm button of the mobile-network prompt: closes it and starts the download.
 */
class MobileDownloadContinueListener implements View.OnClickListener {
    final UpdateDialog dialog;

    final TipsDialog tipsDialog;

    /**
     * The address to download, fixed when the prompt's buttons are built.
     */
    final String url;

    MobileDownloadContinueListener(UpdateDialog dialog, TipsDialog tipsDialog, String url) {
        this.dialog = dialog;
        this.tipsDialog = tipsDialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        tipsDialog.dismiss();
        dialog.startDownload(url);
    }
}
