package com.torvato.sdk.m.views;

import android.view.View;

/**
 * Hide button of the update dialog; a forced update also leaves the game for the home screen.
 */
class UpdateHideClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateHideClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // dismiss always runs first. Only a forced update then also goes home.
        if (dialog.forced) {
            dialog.goHome();
        }
    }
}
