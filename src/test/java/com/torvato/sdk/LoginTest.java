/*
 * Robolectric tests of login, switch and logout through MsdkManager against the shared SdkServer
 * and the StandInGPApi channel. The server knobs loginAuthConf and appActive shape the login
 * answer into auth pages, delayed pages, closing tips and an activation page; restore clears them
 * after each test. Helpers reach into dialogs: a WebView is the first child of a dialog's content,
 * and authOk calls the page's JavaScript bridge by reflection as the page would. Repeated logins
 * on one harness call pause first to get past the manager's fast-click guard.
 */
package com.torvato.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.sdkserver.SdkServer;
import com.flamingo.sdk.access.StandInGPApi;
import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.http.ApiConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final SdkServer server = GameHarness.server();

    @After
    public void restore() {
        server.loginAuthConf = null;
        server.appActive = null;
    }

    /**
     * The token the server issued to the channel account now logged in.
     */
    static String token() {
        return GameHarness.server().tokenOf(StandInGPApi.shared().getLoginUin());
    }

    /**
     * Waits for the latest event with that name and checks it carries the current token.
     */
    static void awaitToken(GameHarness game, String event) {
        String got = game.await(event);
        assertEquals(event + ":" + token(), got);
    }

    static String vnameOf(android.content.Context c, String user) {
        // Flags 0 open the SDK's account database read-write; the result is null when the user has
        // no row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("torvato_accounts.db").getPath(), null, 0);
        try (Cursor row = db.rawQuery("SELECT vname FROM accounts WHERE username=?", new String[]{user})) {
            return row.moveToFirst() ? row.getString(0) : null;
        } finally {
            // Closed in finally, so a failed query leaves no open handle.
            db.close();
        }
    }

    /** The web dialog's page answers through its "torvatoAuth" object. */
    static WebView web(Dialog dialog) {
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Calls onSuccess on the "torvatoAuth" object with the page's JSON, then returns the WebView
     * so the test can check what it loaded.
     */
    static WebView authOk(Dialog dialog, String json) throws Exception {
        WebView web = web(dialog);
        Object bridge = shadowOf(web).getJavascriptInterface("torvatoAuth");
        Method onSuccess = bridge.getClass().getMethod("onSuccess", String.class);
        // setAccessible lets the call through even if the bridge class is not public.
        onSuccess.setAccessible(true);
        onSuccess.invoke(bridge, json);
        return web;
    }

    static Dialog newDialog(Dialog before) {
        // Compared by identity: returns once any dialog other than before is the latest.
        GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginGivesTheServersTokenAndSavesTheAccount() {
        GameHarness game = new GameHarness().init().login();
        assertEquals("onLoginSuccess:" + token(), game.last("onLoginSuccess"));
        String name = StandInGPApi.shared().getAccountName();
        assertEquals(name, vnameOf(game.app, name));
        // The token is also saved in the torvato_user preferences.
        assertEquals(token(), game.app.getSharedPreferences("torvato_user", 0).getString("token", ""));
    }

    /** The plainest real refusal: the login address answers code 404 (not found). */
    @Test
    public void serverRefusalReachesOnLoginFail() {
        GameHarness game = new GameHarness().init();
        String url = ApiConfig.loginUrl;
        // A path the server does not know, so it answers 404; finally restores the address for
        // later tests.
        ApiConfig.loginUrl = ApiConfig.baseUrl + "sdk/nologin";
        try {
            game.manager.userLogin(game.activity);
            assertEquals("onLoginFail:not found: sdk/nologin", game.await("onLoginFail"));
        } finally {
            ApiConfig.loginUrl = url;
        }
        assertNull(game.last("onLoginSuccess"));
    }

    @Test
    public void switchLogsInAnotherAccount() {
        GameHarness game = new GameHarness().init().login();
        String first = StandInGPApi.shared().getLoginUin();
        // A switch right after login would hit the 500 ms guard.
        GameHarness.pause();
        game.manager.userSwitch(game.activity);
        awaitToken(game, "onSwitchSuccess");
        assertNotEquals(first, StandInGPApi.shared().getLoginUin());
    }

    @Test
    public void gameAndChannelLogoutReachTheGame() {
        GameHarness game = new GameHarness().init().login();
        game.manager.userLogout(game.activity);
        assertEquals("onLogoutSuccess", game.events.get(game.events.size() - 1));
        // The default "x" shows the token was reset to "" and is not just absent.
        assertEquals("", game.app.getSharedPreferences("torvato_user", 0).getString("token", "x"));
        game.events.clear();
        // A logout started on the channel side reaches the game as exactly one onLogoutSuccess.
        StandInGPApi.shared().logout();
        assertEquals("[onLogoutSuccess]", game.events.toString());
    }

    /**
     * Sets the auth answer, then logs in with a fresh event list. An answer with isEnterGame true
     * expects no new dialog, so the old latest is returned; otherwise it waits for the dialog the
     * login opens.
     */
    private Dialog loginWith(GameHarness game, String authConf) throws Exception {
        server.loginAuthConf = new JSONObject(authConf);
        Dialog before = ShadowDialog.getLatestDialog();
        GameHarness.pause();
        game.events.clear();
        game.manager.userLogin(game.activity);
        return authConf.contains("\"isEnterGame\":true") ? before : newDialog(before);
    }

    @Test
    public void eachAuthConfBranchOfTheLogin() throws Exception {
        GameHarness game = new GameHarness().init();
        // No auth and enter game: a plain login success.
        loginWith(game, "{\"isAuth\":false,\"isEnterGame\":true}");
        awaitToken(game, "onLoginSuccess");

        // auth page now; its success enters the game with the login's token
        Dialog page = loginWith(game, "{\"isAuth\":true,\"delayTime\":0}");
        // The auth page holds the login until it reports success.
        assertNull(game.last("onLoginSuccess"));
        assertEquals(ApiConfig.authUrl, shadowOf(authOk(page, "{\"access_token\":\"x\",\"isEnterGame\":true}")).getLastLoadedUrl());
        awaitToken(game, "onLoginSuccess");
        // The access_token "x" from the page replaces the saved token.
        assertEquals("x", game.app.getSharedPreferences("torvato_user", 0).getString("token", ""));

        // game goes on now, auth page a minute later
        Dialog before = loginWith(game, "{\"isAuth\":true,\"delayTime\":1,\"isEnterGame\":true}");
        // delayTime 1 with isEnterGame: the game gets onLoginSuccess first and no dialog opens
        // yet.
        game.await("onLoginSuccess");
        assertSame(before, ShadowDialog.getLatestDialog());
        // Moving the looper clock on by a minute fires the delayed auth page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(ApiConfig.authUrl, shadowOf(web(newDialog(before))).getLastLoadedUrl());

        // tips that close the game
        for (String conf : new String[]{"{\"isAuth\":true,\"delayTime\":1,\"isEnterGame\":false,\"msg\":\"m\"}",
                "{\"isAuth\":false,\"isEnterGame\":false,\"msg\":\"m\"}"}) {
            // A fresh harness each time, since the tips finish the activity.
            game = new GameHarness().init();
            TipsDialog tips = (TipsDialog) loginWith(game, conf);
            assertNull(game.last("onLoginSuccess"));
            // Confirming the tips finishes the game's activity; the login never succeeds.
            tips.findViewById(CommonUtil.getResourcesID("tips_confirm", "id", game.app)).performClick();
            assertTrue(game.activity.isFinishing());
        }
    }

    /** app_active state "1" opens its target_url once the game has the login; state "0" opens nothing. */
    @Test
    public void activationPageOpensOnlyForState1() {
        GameHarness game = new GameHarness().init();
        String url = server.baseUrl() + "web/activate";
        // appActive is the server's activation answer, a JSON string.
        server.appActive = "{\"state\":\"1\",\"target_url\":\"" + url + "\"}";
        Dialog before = ShadowDialog.getLatestDialog();
        game.login();
        Dialog page = newDialog(before);
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());

        server.appActive = "{\"state\":\"0\",\"target_url\":\"" + url + "\"}";
        GameHarness.pause();
        game.events.clear();
        // A second login on the same harness, after the guard; state "0" must leave the earlier
        // activation page as the latest dialog.
        game.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, ShadowDialog.getLatestDialog());
    }

    @Test
    public void userNameAuthPageSuccessLogsIn() throws Exception {
        GameHarness game = new GameHarness().init();
        // Opens the user-name auth page directly; an empty-object success from it still logs the
        // game in with the server's token.
        game.manager.openUserNameAuth(game.activity, true);
        assertEquals(ApiConfig.authUrl, shadowOf(authOk(ShadowDialog.getLatestDialog(), "{}")).getLastLoadedUrl());
        awaitToken(game, "onLoginSuccess");
    }
}
