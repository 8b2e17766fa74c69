package com.torvato.sdk.m.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Answer of a tips dialog telling the player he may not enter the game: on confirm the game's
 * activity finishes.
 */
public class CloseGameCallback implements ResultCallback {
    final Context context;

    public CloseGameCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // A context that is not an Activity makes confirm do nothing. Fail (cancel) never closes
        // anything.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onFail(String msg) {
    }
}
