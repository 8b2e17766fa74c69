package com.torvato.sdk.confuse.response;

import com.torvato.sdk.m.utils.CloseGameCallback;

/**
 * Tips of a login that may not enter the game: confirming closes the game.
 */
class NoAuthTipsListener extends CloseGameCallback {
    NoAuthTipsListener(ResponseParser parser) {
        // Takes the parser's context. All behaviour comes from CloseGameCallback.
        super(parser.context);
    }
}
