package com.torvato.sdk.m;

import android.os.Bundle;

/**
 * The game's callback: every answer of the SDK reaches the game through it.
 */
public interface IFoxMsdkCallback {
    void onInitSuccess();

    /**
     * Failures carry a message, except exit; logout only reports success.
     */
    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onSwitchSuccess(Bundle bundle);

    void onSwitchFail(String msg);

    void onLogoutSuccess();

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
