package com.torvato.sdk.m.utils;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Confirm button of the exit dialog: closes it and reports the exit as confirmed.
 */
class ExitConfirmListener extends TipsConfirmListener {

    /**
     * Same behaviour as TipsConfirmListener: dismiss, then onSuccess with an empty Bundle.
     */
    ExitConfirmListener(TipsDialog dialog, ResultCallback callback) {
        super(dialog, callback);
    }
}
