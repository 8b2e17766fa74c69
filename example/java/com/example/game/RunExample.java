package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.example.sdkserver.SdkServer;
import com.torvato.sdk.m.utils.SdkBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the example game under Robolectric against the stand-in SDK server on 127.0.0.1, pressing
 * the game's buttons as a player would and letting each answer come before the next press.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class RunExample {

    @Test
    public void play() throws Exception {
        SdkServer server = SdkServer.start();
        server.addGame(GameActivity.GAME_KEY, "201", "3", "4", "10001", "channel-app-key");
        // Set before the Activity is built, because setup() below runs onCreate and so doInit.
        SdkBootstrap.properties.setProperty("sdk_server", server.baseUrl());
        SdkBootstrap.properties.setProperty("ad_module", "com.example.ads.AdModule");
        GameActivity.print("stand-in SDK server at " + server.baseUrl());

        // setup() drives create, start and resume in that order.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        game.onLoginPressed();
        settle();
        game.onEnterGamePressed();
        settle();
        game.onBuyPressed();
        settle();
        game.onSwitchPressed();
        settle();
        game.onLogoutPressed();
        settle();
        game.onWatchAdPressed();
        settle();
        game.onQuitPressed();
        settle();
        // The quit press is expected to have shown an AlertDialog. If none was shown, this is null
        // and the next line throws.
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        GameActivity.print("the player answers \"" + shadowOf(quit).getMessage() + "\" with quit");
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        GameActivity.print("server kept reports " + server.reports() + " and orders " + server.orders());
        server.stop();
    }

    /** Runs the main looper for a while, so that answers from the server come in. */
    private static void settle() throws InterruptedException {
        // 120 rounds of idling plus a 5 ms sleep take at least 600 ms. This lets answers posted
        // from request threads reach the main looper and run.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
