/*
 * Sits between the platform and the game's IFoxMsdkCallback. On init success it marks the manager
 * done, replays the lifecycle calls and start/resume logs that were held back during init, hides
 * the splash, and only then tells the game. Login success is logged before it is passed on, and
 * every other event is forwarded as it is.
 */
package com.torvato.sdk.msdk.controller;

import android.os.Bundle;

import com.torvato.sdk.m.IFoxMsdkCallback;

/**
 * The callback the platform sees: it completes the manager's init and login steps, then forwards
 * every call to the game's callback.
 */
class InitCallbackWrapper implements IFoxMsdkCallback {
    final MsdkManager manager;
    final IFoxMsdkCallback callback;

    InitCallbackWrapper(MsdkManager manager, IFoxMsdkCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() {
        manager.isInitDone = true;
        // Each pending flag is cleared before its call runs, so a call is replayed at most once
        // even if this method runs again.
        if (manager.pendingOnStart) {
            manager.pendingOnStart = false;
            manager.platform.onStart();
        }
        if (manager.pendingOnResume) {
            manager.pendingOnResume = false;
            manager.platform.onResume();
        }
        if (manager.pendingStartLog) {
            manager.pendingStartLog = false;
            manager.logCore.LogStart();
        }
        if (manager.pendingResumeLog) {
            manager.pendingResumeLog = false;
            manager.logCore.LogResume();
        }
        // The splash is hidden and the held calls are done before the game hears of the init, so
        // the game's onInitSuccess runs after all of them.
        manager.hideInitSplash();
        callback.onInitSuccess();
    }

    @Override
    public void onInitFail(String msg) {
        callback.onInitFail(msg);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // The manager logs the login data before the game's callback receives the same Bundle.
        manager.logLoginResult(bundle);
        callback.onLoginSuccess(bundle);
    }

    @Override
    public void onLoginFail(String msg) {
        callback.onLoginFail(msg);
    }

    @Override
    public void onSwitchSuccess(Bundle bundle) {
        callback.onSwitchSuccess(bundle);
    }

    @Override
    public void onSwitchFail(String msg) {
        callback.onSwitchFail(msg);
    }

    @Override
    public void onLogoutSuccess() {
        callback.onLogoutSuccess();
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        callback.onPaySuccess(bundle);
    }

    @Override
    public void onPayFail(String msg) {
        callback.onPayFail(msg);
    }

    @Override
    public void onExitGameSuccess() {
        callback.onExitGameSuccess();
    }

    @Override
    public void onExitGameFail() {
        callback.onExitGameFail();
    }
}
