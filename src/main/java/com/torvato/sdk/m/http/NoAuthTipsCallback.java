package com.torvato.sdk.m.http;

import com.torvato.sdk.m.utils.CloseGameCallback;

/**
 * Tips of a login that may not enter the game: confirming closes the game.
 */
class NoAuthTipsCallback extends CloseGameCallback {
    NoAuthTipsCallback(SdkResponseHandler handler) {
        // Only the handler's context is passed on to CloseGameCallback.
        super(handler.context);
    }
}
