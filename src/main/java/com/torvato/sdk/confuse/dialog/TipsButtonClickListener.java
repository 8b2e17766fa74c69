package com.torvato.sdk.confuse.dialog;

import android.view.View;

/**
 * Wraps a TipsDialog button's listener: with autoHide on, the dialog closes first.
 */
class TipsButtonClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    final View.OnClickListener listener;

    TipsButtonClickListener(TipsDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // autoHide is read at click time, so calling setAutoHide after the buttons are set still
        // takes effect.
        if (dialog.autoHide) {
            dialog.dismiss();
        }
        // The listener runs after the dismiss, so it sees the dialog already closing.
        listener.onClick(v);
    }
}
