package com.torvato.sdk.framework.interfaces;

/**
 * Answer of a web dialog: the page's result JSON, or a message.
 */
public interface DialogCallback {
    /**
     * Called after the dialog has closed, with the page's result JSON.
     */
    void onSuccess(String result);

    /**
     * Also called when back closes the dialog, with its own message.
     */
    void onFail(String msg);
}
