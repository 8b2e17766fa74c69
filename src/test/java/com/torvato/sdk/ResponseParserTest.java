/*
 * Robolectric tests that feed hand-built server JSON into ResponseParser and SdkResponseHandler
 * and check what each leaves behind: values in the app's SharedPreferences files, dialogs shown on
 * the harness activity, the static URLs in WebConfig and the callbacks it answers. Both callbacks
 * append to the one list got, so assertions read results by position or by the latest entry. Tests
 * that change static fields (MsdkCore.loginType and the WebConfig URLs) put the old values back in
 * finally blocks, so a failing assert cannot leak them into later tests.
 */
package com.torvato.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.confuse.game.GameInfo;
import com.torvato.sdk.confuse.response.ResponseParser;
import com.torvato.sdk.confuse.response.WebConfig;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.http.SdkResponseHandler;
import com.torvato.sdk.msdk.controller.MsdkCore;
import com.torvato.sdk.s.app.login.AccountLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    /**
     * JUnit makes a new test-class instance for every test method, so the harness, the parser
     * bound to its activity and the got list start fresh in each test.
     */
    private final GameHarness game = new GameHarness();
    private final ResponseParser parser = new ResponseParser(game.activity);
    /**
     * Records every callback in call order: a Bundle for ResultCallback success, "fail:" plus the
     * message for its failure, the raw response text for HttpCallBack success and "code:msg" for
     * its failure.
     */
    private final List<Object> got = new ArrayList<>();
    private final ResultCallback result = new ResultCallback() {
        public void onSuccess(Bundle b) { got.add(b); }
        public void onFail(String msg) { got.add("fail:" + msg); }
    };
    private final HttpCallBack http = new HttpCallBack() {
        public void onSuccess(String r) { got.add(r); }
        public void onFail(int code, String msg) { got.add(code + ":" + msg); }
    };

    /**
     * Mode 0 is Context.MODE_PRIVATE; the same file names the parser writes to are read back here.
     */
    private SharedPreferences prefs(String file) {
        return game.app.getSharedPreferences(file, 0);
    }

    /**
     * Builds a login response with is_reg true, access_token "t"+uid and uinfo as Base64 (NO_WRAP,
     * so one line) of a JSON object holding uid, uname "u"+uid, vname "V"+uid and pwd "p". The two
     * extras are spliced in raw before the closing braces, so each must be empty or begin with a
     * comma; login("2", ",\"bind_info\":{...}", "") puts bind_info inside uinfo next to pwd.
     */
    private static String login(String uid, String uinfoExtra, String dataExtra) {
        String uinfo = "{\"uid\":\"" + uid + "\",\"uname\":\"u" + uid + "\",\"vname\":\"V" + uid + "\",\"pwd\":\"p\"" + uinfoExtra + "}";
        return "{\"is_reg\":true,\"data\":{\"access_token\":\"t" + uid + "\",\"uinfo\":\""
                + Base64.encodeToString(uinfo.getBytes(), Base64.NO_WRAP) + "\"" + dataExtra + "}}";
    }

    /**
     * Throws ClassCastException if the latest entry is a failure string rather than a Bundle.
     */
    private Bundle last() {
        return (Bundle) got.get(got.size() - 1);
    }

    @Test
    public void parseLoginOfAccountPhoneAndWechat() {
        // float.display "1" turns the float window on, and data.dialog.target_url makes the parser
        // show a web dialog before the account login dialog.
        parser.parseLogin(login("1", "", ",\"float\":{\"display\":\"1\",\"conf\":{\"msg_center\":{\"display\":\"1\"}}},"
                + "\"dialog\":{\"target_url\":\"http://x/d\"}"), null, false, false, result);
        assertEquals("p", prefs("torvato_user").getString("pwd", ""));
        assertEquals("t1", prefs("torvato_user").getString("token", ""));
        // user_center reads true although conf names only msg_center, while gift_center, also
        // absent, is read with default true, so the false proves a false was stored.
        assertTrue(prefs("torvato_float_window").getBoolean("show", false));
        assertTrue(prefs("torvato_float_window").getBoolean("user_center", false));
        assertTrue(prefs("torvato_float_window").getBoolean("msg_center", false));
        assertFalse(prefs("torvato_float_window").getBoolean("gift_center", true));
        // This login saves the account, so the LoginTest helper finds vname V1 for uname u1;
        // compare the null for u2 below.
        assertEquals("V1", LoginTest.vnameOf(game.app, "u1"));
        assertEquals("account", last().getString("loginType"));
        assertTrue(last().getBoolean("is_reg"));
        // Shown dialogs come back in the order they were shown: the web dialog with the target URL
        // first, then AccountLoginDialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals("http://x/d", shadowOf(LoginTest.web(shown.get(0))).getLastLoadedUrl());
        assertTrue(shown.get(1) instanceof AccountLoginDialog);

        // a typed password wins; notWritten keeps the row out
        parser.parseLogin(login("2", ",\"bind_info\":{\"mobile\":\"138\"}", ""), "typed", true, true, result);
        // The typed password replaces the "p" carried in uinfo.
        assertEquals("typed", prefs("torvato_user").getString("pwd", ""));
        // bind_info.mobile makes this a phone login: the number is kept as phone, mapped to the
        // access token in torvato_strings, and phone_login is set in torvato_config.
        assertEquals("138", prefs("torvato_user").getString("phone", ""));
        assertEquals("t2", prefs("torvato_strings").getString("138", ""));
        assertTrue(prefs("torvato_config").getBoolean("phone_login", false));
        assertNull(LoginTest.vnameOf(game.app, "u2"));
        assertEquals("phone", last().getString("loginType"));
        assertEquals("t2", last().getString("token"));

        // loginType 2 sends this login down the wechat branch; the finally resets it to 1 even if
        // parseLogin throws, since the field is static and outlives this test.
        MsdkCore.loginType = 2;
        try {
            parser.parseLogin(login("3", "", ",\"nickname\":\"nick\",\"headurl\":\"h\""), null, false, false, result);
        } finally {
            MsdkCore.loginType = 1;
        }
        assertTrue(prefs("torvato_config").getBoolean("wechat_login", false));
        // The wechat login clears the phone_login flag the previous call set; the read uses
        // default true, so the false was stored.
        assertFalse(prefs("torvato_config").getBoolean("phone_login", true));
        assertEquals("wechat", last().getString("loginType"));
        // nickname and headurl come from data, not uinfo, and pass into the result Bundle.
        assertEquals("nick", last().getString("nickname"));
        assertEquals("h", last().getString("headurl"));
        // One success per parseLogin call, and no failures.
        assertEquals(3, got.size());
    }

    @Test
    public void parseLoginAuthBranches() throws Exception {
        // auth now (delay defaults to 0 here): the login finishes once the page succeeds
        parser.parseLogin(login("4", "", ",\"auth_conf\":{\"isAuth\":true}"), null, false, false, result);
        // Nothing reported yet: the login waits for the auth page.
        assertEquals(0, got.size());
        // The latest dialog loads WebConfig.authUrl; the LoginTest helper answers it with "{}" as
        // the page's success.
        assertEquals(WebConfig.authUrl, shadowOf(LoginTest.authOk(ShadowDialog.getLatestDialog(), "{}")).getLastLoadedUrl());
        // Running the queued main-looper work delivers the deferred login result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", last().getString("uid"));

        // the game goes on now, the page comes a minute later
        parser.parseLogin(login("5", "", ",\"auth_conf\":{\"isAuth\":true,\"delayTime\":1}"), null, false, false, result);
        // With a delay the result arrives at once, before any auth page.
        assertEquals("5", last().getString("uid"));
        // The latest dialog is still the login dialog, so no auth page has been shown yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountLoginDialog);
        // Advances the paused main looper's clock by a minute so the posted auth page shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(WebConfig.authUrl, shadowOf(LoginTest.web(ShadowDialog.getLatestDialog())).getLastLoadedUrl());

        // may not enter: tips whose confirm closes the game
        parser.parseLogin(login("6", "", ",\"auth_conf\":{\"isEnterGame\":false,\"msg\":\"m\"}"), null, false, false, result);
        // isEnterGame false adds no result: got still holds only the two earlier logins.
        assertEquals(2, got.size());
        TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
        // The confirm button is found by its resource name "tips_confirm" among the app's id
        // resources.
        tips.findViewById(CommonUtil.getResourcesID("tips_confirm", "id", game.app)).performClick();
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void parseInitWithAndWithoutAuthConf() {
        // parseInit overwrites the static authUrl, so it is saved here and put back in the
        // finally.
        String authUrl = WebConfig.authUrl;
        try {
            // url and authConf arrive as JSON text inside strings, hence the double escaping,
            // while topScroll is a plain object.
            parser.parseInit("{\"url\":\"{\\\"authUrl\\\":\\\"http://a/auth\\\"}\",\"authConf\":\"{\\\"isLoginAuth\\\":true,"
                    + "\\\"noAuthNoticeTime\\\":5,\\\"isNoAuthClose\\\":false}\",\"topScroll\":{\"content\":\"c\"}}", http);
            assertEquals("http://a/auth", WebConfig.authUrl);
        } finally {
            WebConfig.authUrl = authUrl;
        }
        SharedPreferences config = prefs("torvato_config");
        // The authConf fields land in torvato_config as login_auth, no_auth_notice_time and
        // no_auth_close.
        assertTrue(config.getBoolean("login_auth", false));
        assertEquals(5, config.getInt("no_auth_notice_time", 0));
        assertFalse(config.getBoolean("no_auth_close", true));
        assertEquals("c", config.getString("top_scroll_content", ""));

        // An empty object still succeeds and overwrites the earlier values; each read below uses
        // the opposite default, so the asserts prove values were stored rather than missing.
        parser.parseInit("{}", http);
        assertFalse(config.getBoolean("login_auth", true));
        assertTrue(config.getBoolean("no_auth_close", false));
        assertEquals("", config.getString("top_scroll_content", "c"));
        // Text that is not JSON fails with code 100101.
        parser.parseInit("x", http);
        // Two successes carrying the same message string, then the failure, in call order.
        assertEquals("[自营SDK初始化完成, 自营SDK初始化完成, 100101:平台初始化数据解析失败]", got.toString());
    }

    @Test
    public void parseGameListByDisplayType() {
        // parseGameList overwrites these statics on display type 1, so both are saved and
        // restored.
        String image = WebConfig.imageUrl, target = WebConfig.targetUrl;
        try {
            // Type 1 returns no list and stores image_url and target_url in WebConfig.
            assertNull(parser.parseGameList("{\"display_type\":1,\"image_url\":\"i\",\"target_url\":\"t\"}"));
            assertEquals("i t", WebConfig.imageUrl + " " + WebConfig.targetUrl);
        } finally {
            WebConfig.imageUrl = image;
            WebConfig.targetUrl = target;
        }
        // Type 2 reads app_game_N entries given either as JSON text (app_game_1) or as an object
        // (app_game_3); the absent app_game_2 is skipped, so the list holds 2, and dow_url becomes
        // the download URL.
        List<GameInfo> games = parser.parseGameList("{\"display_type\":2,\"app_game_1\":\"{\\\"app_name\\\":\\\"A\\\"}\","
                + "\"app_game_3\":{\"app_name\":\"C\",\"dow_url\":\"d\"}}");
        assertEquals("A C d", games.get(0).getAppName() + " " + games.get(1).getAppName() + " " + games.get(1).getDownloadUrl());
        assertEquals(2, games.size());
        // Type 3 returns null as well.
        assertNull(parser.parseGameList("{\"display_type\":3}"));
    }

    @Test
    public void smallParsersAnswerTheirCallback() {
        // Each call adds exactly one entry, so got indices 0 to 9 match the calls in order; code
        // 200 hands the whole response text to onSuccess, 500 gives its code and msg, and "x"
        // gives 100100.
        parser.parseResponse("{\"code\":200}", http);
        parser.parseResponse("{\"code\":500,\"msg\":\"m\"}", http);
        parser.parseResponse("x", http);
        parser.parseUserName("{\"data\":{\"uname\":\"n\"}}", result);
        parser.parseDailyLimit("{\"data\":{\"amount\":50}}", result);
        parser.parseBoundMobile("{\"data\":{\"mobile\":\"139\"}}", result);
        // Without data.mobile the bound-mobile parser fails instead.
        parser.parseBoundMobile("{\"data\":{}}", result);
        // status carries a Base64 URL; the result Bundle holds it decoded under "url" and the
        // order number under "no".
        parser.parsePayResult("{\"data\":{\"my_order_no\":\"o\",\"status\":\"" + Base64.encodeToString("http://pay".getBytes(), Base64.NO_WRAP) + "\"}}", result);
        parser.parseRealName("{\"data\":{\"hasNameAuth\":true,\"age\":20}}", result);
        // Unparseable text makes parseRealName fail.
        parser.parseRealName("x", result);
        assertEquals("{\"code\":200} 500:m 100100:数据解析错误", got.get(0) + " " + got.get(1) + " " + got.get(2));
        assertEquals("n", ((Bundle) got.get(3)).getString("uname"));
        assertEquals(50, ((Bundle) got.get(4)).getInt("amount"));
        assertEquals("139", ((Bundle) got.get(5)).getString("mobile"));
        assertEquals("fail:该帐号没有绑定信息，请输入已绑定手机号的帐号", got.get(6));
        assertEquals("o http://pay", ((Bundle) got.get(7)).getString("no") + " " + ((Bundle) got.get(7)).getString("url"));
        assertEquals(20, ((Bundle) got.get(8)).getInt("age"));
        assertTrue(((Bundle) got.get(8)).getBoolean("hasNameAuth"));
        assertEquals("fail:获取用户实名信息是发生错误", got.get(9));
    }

    /** A missing "active" reads as 0 for the game, but fails the user's activation code. */
    @Test
    public void activeValuesAndAMissingActive() {
        SdkResponseHandler handler = new SdkResponseHandler(game.activity);
        handler.getGameActive("{\"data\":{\"active\":3}}", http);
        handler.getGameActive("{\"data\":{}}", http);
        handler.getUserActiveCode("{\"data\":{\"active\":5}}", http);
        handler.getUserActiveCode("{\"data\":{}}", http);
        // Success values reach the HttpCallBack as strings, including "0" for a missing active;
        // the failure comes with code -1.
        assertEquals("[3, 0, 5, -1:获取用户激活码数据失败]", got.toString());
    }
}
