package com.torvato.sdk.m.views;

import android.view.View;

/**
 * Start button of the update dialog: pauses a running download, otherwise starts (or continues)
 * one after the network check.
 */
class UpdateStartClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateStartClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared here after the pause, and the button then offers to continue.
        if (dialog.downloading) {
            dialog.pauseDownload(dialog.updateUrl);
            dialog.downloading = false;
            dialog.startButton.setText(dialog.getLocalString("torvato_update_continue"));
        } else {
            // The network check may ask first on mobile data before the download goes on.
            dialog.checkNetworkAndDownload(dialog.updateUrl);
        }
    }
}
