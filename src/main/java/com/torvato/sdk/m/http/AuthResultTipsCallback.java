package com.torvato.sdk.m.http;

import com.torvato.sdk.m.utils.CloseGameCallback;

/**
 * Tips after the auth page when the player may not enter the game: confirming closes the game.
 */
class AuthResultTipsCallback extends CloseGameCallback {
    AuthResultTipsCallback(AuthDialogCallback authDialogCallback) {
        // Only the context of the auth callback's handler is passed on.
        super(authDialogCallback.handler.context);
    }
}
