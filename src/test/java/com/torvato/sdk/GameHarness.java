/*
 * Plays the part of a game: it implements the SDK callback interface by turning each answer into a
 * string in events, builds a Robolectric Activity and an MsdkManager, and points the SDK at one
 * shared local SdkServer. Tests build a harness, then call init and login in that order, each
 * blocking in await until its success event arrives. waitUntil drives the main looper while
 * background HTTP threads finish; onGameThread and pause model a game calling from its own thread
 * and the 500 ms click guard.
 */
package com.torvato.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.example.sdkserver.SdkServer;
import com.flamingo.sdk.access.StandInGPApi;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.utils.SdkBootstrap;
import com.torvato.sdk.msdk.controller.MsdkManager;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A game as the README shows it: SdkBootstrap in the Application, MsdkManager from an Activity,
 * against the stand-in SDK server on 127.0.0.1. Every answer of the SDK is kept as a line.
 */
public class GameHarness implements IFoxMsdkCallback {
    /**
     * Registered on the server with fixed values, so doInit with this key succeeds and any other
     * key is unknown.
     */
    public static final String GAME_KEY = "game-key-1";
    /**
     * One server for the whole test JVM, started on first use and never replaced between tests.
     */
    private static SdkServer server;

    /**
     * Copy-on-write because SDK callbacks may add from other threads while a test iterates over or
     * prints the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    public final Activity activity;
    public final MsdkManager manager = new MsdkManager();

    public GameHarness() {
        // Granted before any SDK code runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkBootstrap.init(app);
        // Overrides sdk_server after SdkBootstrap.init, so every request goes to the local server.
        SdkBootstrap.properties.setProperty("sdk_server", server().baseUrl());
        // Clears what the channel object recorded in an earlier test.
        StandInGPApi.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static synchronized SdkServer server() {
        if (server == null) {
            // Registers GAME_KEY once, with the fixed values the server answers for it.
            server = SdkServer.start();
            server.addGame(GAME_KEY, "101", "2", "3", "10001", "channel-app-key");
        }
        return server;
    }

    public GameHarness init() {
        // Returns only after onInitSuccess; an init failure ends in the 10 s timeout of waitUntil
        // instead.
        manager.doInit(activity, GAME_KEY, this);
        await("onInitSuccess");
        return this;
    }

    public GameHarness login() {
        // Same as init: blocks until onLoginSuccess, so a failed login times out.
        manager.userLogin(activity);
        await("onLoginSuccess");
        return this;
    }

    /** Runs the main looper until an event starting with prefix has come (background HTTP included). */
    public String await(String prefix) {
        // A match already in events returns at once; the latest match is returned, since earlier
        // ones may come from previous calls.
        waitUntil(() -> last(prefix) != null);
        return last(prefix);
    }

    public static void waitUntil(BooleanSupplier condition) {
        // 10 s deadline; once it passes, the assert fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main looper, where background HTTP results are delivered;
            // the sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Scans the whole list and keeps the last match, or null when there is none; prefix "onLogin"
     * matches both onLoginSuccess and onLoginFail lines.
     */
    public String last(String prefix) {
        String found = null;
        for (String event : events) {
            if (event.startsWith(prefix)) {
                found = event;
            }
        }
        return found;
    }

    /** Calls the SDK from a game thread of its own, as a game may, and waits for the call. */
    public static void onGameThread(Runnable call) {
        // A one-slot array, because the handler lambda can only write into an effectively final
        // variable.
        Throwable[] error = new Throwable[1];
        Thread thread = new Thread(call);
        thread.setUncaughtExceptionHandler((t, e) -> error[0] = e);
        thread.start();
        try {
            // join makes the call synchronous for the test; a throw on that thread is rethrown
            // below as an AssertionError.
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error[0] != null) {
            throw new AssertionError("the SDK call failed on the game thread", error[0]);
        }
    }

    /** Lets the 500 ms fast-click guard of MsdkManager pass. */
    public static void pause() {
        try {
            // 520 ms leaves 20 ms beyond the 500 ms guard.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onInitSuccess() {
        events.add("onInitSuccess");
    }

    @Override
    public void onInitFail(String msg) {
        events.add("onInitFail:" + msg);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // Keeps the token so tests can compare it with the one the server issued.
        events.add("onLoginSuccess:" + bundle.getString("token"));
    }

    @Override
    public void onLoginFail(String msg) {
        events.add("onLoginFail:" + msg);
    }

    @Override
    public void onSwitchSuccess(Bundle bundle) {
        events.add("onSwitchSuccess:" + bundle.getString("token"));
    }

    @Override
    public void onSwitchFail(String msg) {
        events.add("onSwitchFail:" + msg);
    }

    @Override
    public void onLogoutSuccess() {
        events.add("onLogoutSuccess");
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        events.add("onPaySuccess");
    }

    @Override
    public void onPayFail(String msg) {
        events.add("onPayFail:" + msg);
    }

    @Override
    public void onExitGameSuccess() {
        events.add("onExitGameSuccess");
    }

    @Override
    public void onExitGameFail() {
        events.add("onExitGameFail");
    }
}
