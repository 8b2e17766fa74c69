package com.torvato.sdk.confuse.response;

import com.torvato.sdk.m.utils.CloseGameCallback;

/**
 * Tips of a login that must be authenticated first: confirming closes the game.
 */
class AuthTipsListener extends CloseGameCallback {
    AuthTipsListener(ResponseParser parser) {
        // Takes the parser's context. All behaviour comes from CloseGameCallback.
        super(parser.context);
    }
}
