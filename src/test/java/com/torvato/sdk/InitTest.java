/*
 * Robolectric tests of MsdkManager.doInit against the shared SdkServer: the splash and lifecycle
 * replay, failure with one retry and a new init on login, what the init answer sets (device flags,
 * the init web dialog, the ad cache) and the READ_PHONE_STATE check. The server keeps a list of
 * report actions; tests count entries before acting and wait for the count to grow, since reports
 * arrive from background threads. restore puts the server and properties back, because both are
 * shared across tests.
 */
package com.torvato.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.sdkserver.SdkServer;
import com.torvato.sdk.framework.permission.PermissionRequester;
import com.torvato.sdk.framework.utils.PreferenceUtil;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.utils.DataCodec;
import com.torvato.sdk.m.utils.SdkBootstrap;
import com.torvato.sdk.m.views.SplashDialog;
import com.torvato.sdk.msdk.controller.MsdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final SdkServer server = GameHarness.server();

    @After
    public void restore() {
        // splash, device flags, init dialog and adv are shared and set by the tests below;
        // resetting them lets each test start plain.
        SdkBootstrap.properties.setProperty("splash", "0");
        server.setDevice(null, "0");
        server.setInitDialog(null, false);
        server.adv = null;
    }

    /**
     * Counts every report with this action so far, including those from earlier tests.
     */
    private int count(String action) {
        return Collections.frequency(server.reports(), action);
    }

    /** splash=1: the splash shows during init and closes; onStart/onResume before init are replayed. */
    @Test
    public void initReachesTheGame() {
        SdkBootstrap.properties.setProperty("splash", "1");
        // Taken before init, so only reports made by this test are compared.
        int starts = count("start"), resumes = count("resume");
        GameHarness game = new GameHarness();
        game.manager.doInit(game.activity, GameHarness.GAME_KEY, game);
        // Called before init has finished; the SDK keeps them and reports start and resume once
        // init is done.
        game.manager.onStart();
        game.manager.onResume();
        Dialog splash = ShadowDialog.getLatestDialog();
        // The splash is already up when doInit returns, before any server answer.
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        game.await("onInitSuccess");
        // Closed by the time onInitSuccess arrives.
        assertFalse(splash.isShowing());
        assertEquals("[onInitSuccess]", game.events.toString());
        GameHarness.waitUntil(() -> count("start") > starts && count("resume") > resumes);
    }

    /** Unknown key: 401, one retry, 401, onInitFail; a login (from a game thread) then shows the toast and inits again. */
    @Test
    public void initFailsAfterOneRetryAndLoginInitsAgain() {
        GameHarness game = new GameHarness();
        // Counted from here: the first try and the retry after the 401 make at least two step_init
        // reports.
        int runs = count("step_init");
        game.manager.doInit(game.activity, "no-such-key", game);
        // The server's message for the unknown key reaches the game unchanged.
        assertEquals("onInitFail:unknown game_key", game.await("onInitFail"));
        GameHarness.waitUntil(() -> count("step_init") >= runs + 2);
        // The retry made no second callback.
        assertEquals(1, game.events.size());
        // Called from a separate thread; the toast it raises is posted to the main looper, hence
        // the idle before reading it.
        GameHarness.onGameThread(() -> game.manager.userLogin(game.activity));
        shadowOf(Looper.getMainLooper()).idle();
        // The network-error string is looked up by name in the app's resources.
        assertEquals(game.app.getString(game.app.getResources().getIdentifier(
                "torvato_tips_error_network", "string", game.app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // The login starts init again, which adds the second event.
        GameHarness.waitUntil(() -> game.events.size() == 2);
        // The login itself never answered.
        assertNull(game.last("onLogin"));
    }

    /** Device flags, the init dialog holding init until closed, and the ad cache (cleared by an init without adv). */
    @Test
    public void initAnswerSetsFlagsDialogAndAdCache() throws Exception {
        // First init: a new device with flag "1", a web notice, and one reward ad entry.
        String url = server.baseUrl() + "web/notice";
        server.setDevice(true, "1");
        server.setInitDialog(url, false);
        server.adv = new JSONObject().put("reward", new JSONObject().put("id", "r1"));
        GameHarness game = new GameHarness();
        game.manager.doInit(game.activity, GameHarness.GAME_KEY, game);
        // Waits for the init web dialog, whose WebView is the first child of the content view.
        GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // With "1", only the first of the two new-login flags is set.
        assertTrue(MConfigManager.getIsNewLogin(game.activity));
        assertFalse(MConfigManager.getIsNewLoginAfterChannel(game.activity));
        assertEquals("r1", MsdkManager.jsonCache.get("reward").getString("id"));
        // The ad config is kept both in jsonCache and, encoded by DataCodec, in preferences;
        // decoding gives back the server's JSON.
        assertEquals(server.adv.toString(), DataCodec.decode(game.activity, ads(game)));
        // The open dialog holds init: no callback yet.
        assertTrue(game.events.isEmpty());
        dialog.cancel();
        game.await("onInitSuccess");

        // With "2" both flags are set, and an answer without adv empties both ad caches.
        server.setDevice(true, "2");
        server.setInitDialog(null, false);
        server.adv = null;
        game = new GameHarness().init();
        assertTrue(MConfigManager.getIsNewLogin(game.activity));
        assertTrue(MConfigManager.getIsNewLoginAfterChannel(game.activity));
        assertTrue(MsdkManager.jsonCache.isEmpty());
        // The stored value becomes "" rather than being removed, which would read as null.
        assertEquals("", ads(game));

        // A device that is not new clears both flags whatever the second value.
        server.setDevice(false, "1");
        game = new GameHarness().init();
        assertFalse(MConfigManager.getIsNewLogin(game.activity));
        assertFalse(MConfigManager.getIsNewLoginAfterChannel(game.activity));
    }

    private static String ads(GameHarness game) {
        // The null default tells a missing key apart from a stored empty string.
        return PreferenceUtil.getString(game.activity, "ads_cache", "adv", null);
    }

    /** READ_PHONE_STATE granted counts only when PhoneStateReadTest can read the phone state. */
    @Test
    public void phoneStateCountsOnlyWhenReadable() {
        GameHarness game = new GameHarness();
        // Telephony present and a GSM phone with a device id make the phone state readable.
        shadowOf(game.activity.getPackageManager()).setSystemFeature("android.hardware.telephony", true);
        ShadowTelephonyManager phone = shadowOf(game.activity.getSystemService(TelephonyManager.class));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setDeviceId("358240051111110");
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        boolean[] granted = new boolean[2];
        PermissionRequester.request(game.activity, asked, g -> granted[0] = g);
        // Readable state: the permission counts as granted without asking the system.
        assertNull(shadowOf(game.activity).getLastRequestedPermission());
        // Once the device id reads as null, the same permission is requested from the system and
        // reported as not granted.
        phone.setDeviceId(null);
        PermissionRequester.request(game.activity, asked, g -> granted[1] = g);
        assertArrayEquals(asked, shadowOf(game.activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(granted[0]);
        assertFalse(granted[1]);
    }
}
