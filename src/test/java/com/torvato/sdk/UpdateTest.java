/*
 * Robolectric tests that start the SDK's init against the test server with an update set, wait for
 * the UpdateDialog, and check what it does. A forced update holds init back and its hide button
 * sends the user home; an optional one lets init succeed. The start button either downloads the
 * file and hands it to an install intent or, with no network, only shows a toast. The @After hook
 * clears the update on the server, so init in other tests gets none.
 */
package com.torvato.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.example.sdkserver.SdkServer;
import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.views.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final SdkServer server = GameHarness.server();

    @After
    public void restore() {
        server.setUpdate(null, null);
    }

    /** Starts init with an update of that state and returns the update dialog once shown. */
    private static Dialog updateDialog(GameHarness game, String state) {
        // Init runs against the server asynchronously, so the dialog is polled for rather than
        // read right after doInit.
        GameHarness.server().setUpdate(state, "new version");
        game.manager.doInit(game.activity, GameHarness.GAME_KEY, game);
        GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static TextView view(Dialog dialog, String name) {
        // The generic findViewById infers TextView here, so a view of another class under that
        // name would throw ClassCastException.
        return dialog.findViewById(CommonUtil.getResourcesID(name, "id", dialog.getContext()));
    }

    private static void network(Context context, NetworkInfo info) {
        // Replaces the active network seen through ConnectivityManager; null leaves no active
        // network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }

    @Test
    public void forcedUpdateStopsInitAndHideGoesHome() {
        GameHarness game = new GameHarness();
        Dialog dialog = updateDialog(game, "1");
        // State "1" gives a dialog that cannot be cancelled, and no init event has reached the
        // game.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("new version", "" + view(dialog, "update_notice").getText());
        assertTrue(game.events.isEmpty());

        // Hide on a forced update dismisses the dialog and starts a HOME-category intent, leaving
        // the game.
        view(dialog, "update_hide").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(game.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void optionalUpdateLetsInitGoOn() {
        GameHarness game = new GameHarness();
        Dialog dialog = updateDialog(game, "0");
        // State "0" gives a cancelable dialog, and init still reports onInitSuccess.
        assertTrue(shadowOf(dialog).isCancelable());
        game.await("onInitSuccess");

        view(dialog, "update_hide").performClick();
        assertFalse(dialog.isShowing());
        // Hide on an optional update only dismisses; no activity is started.
        assertNull(shadowOf(game.app).getNextStartedActivity());
    }

    @Test
    public void downloadOnWifiRunsToTheInstaller() {
        GameHarness game = new GameHarness();
        network(game.app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dialog dialog = updateDialog(game, "0");
        // game ids of zeros alone leave no digit for the notification id,
        GameHarness.waitUntil(() -> "101".equals(UserStore.getGameId(game.app)));
        UserStore.setGameId(game.app, "0");
        UserStore.setGamePid(game.app, "0");
        UserStore.setGameMid(game.app, "0");
        // and an adaptive app icon is no BitmapDrawable
        shadowOf(game.app.getPackageManager()).addDrawableResolution(game.app.getPackageName(),
                game.app.getApplicationInfo().icon, new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE),
                        new BitmapDrawable(game.app.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888))));
        // Starts the download; the test then polls until an activity start, the installer intent,
        // is recorded.
        view(dialog, "update_start").performClick();
        GameHarness.waitUntil(() -> shadowOf(game.app).peekNextStartedActivity() != null);

        Intent install = shadowOf(game.app).getNextStartedActivity();
        // The install intent views the downloaded file as an APK.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file holds every byte the server sent, SdkServer.APK_SIZE.
        assertEquals(SdkServer.APK_SIZE, new File(install.getData().getPath()).length());
        // 200 * 1024 bytes shows as 200KB of 200KB, so the progress reached the full size.
        assertEquals("200KB/200KB", "" + view(dialog, "update_size").getText());
        assertFalse(dialog.isShowing());
        // After the download the dialog is gone and exactly one notification was posted.
        assertEquals(1, shadowOf((NotificationManager) game.app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void noNetworkGivesToastAndNoDownload() {
        GameHarness game = new GameHarness();
        network(game.app, null);
        Dialog dialog = updateDialog(game, "0");
        view(dialog, "update_start").performClick();
        // With no active network the click only toasts.
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
        // The start button keeps its label and the dialog stays up, so no download began.
        assertEquals("立即更新", "" + view(dialog, "update_start").getText());
        assertTrue(dialog.isShowing());
    }
}
