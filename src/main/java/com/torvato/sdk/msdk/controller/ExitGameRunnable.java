/*
 * Runnable that asks the manager's platform to exit the game with the stored context.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;

class ExitGameRunnable implements Runnable {
    final MsdkManager manager;
    final Context context;

    ExitGameRunnable(MsdkManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        // The platform is read when run executes; if none is set by then, nothing happens.
        if (manager.platform != null) {
            manager.platform.exitGame(context);
        }
    }
}
