package com.example.game;

import android.app.Application;

import com.torvato.sdk.m.utils.SdkBootstrap;

/**
 * The game's Application: the SDK's start-up stages run here, before any Activity.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any Activity is created, so bootstrap comes before
        // GameActivity's doInit.
        SdkBootstrap.init(this);
    }
}
