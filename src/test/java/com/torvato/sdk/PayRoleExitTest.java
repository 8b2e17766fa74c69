/*
 * Robolectric tests of pay, role reports, debug confirm dialogs, exit and the request helpers,
 * checked on three sides: game events, what StandInGPApi recorded in lastPayment and
 * lastPlayerInfo, and the orders, roles and reports of SdkServer. With debug=1 the role and pay
 * calls first show an AlertDialog, whose buttons click drives. restore turns debug off and resets
 * the channel after each test.
 */
package com.torvato.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.example.sdkserver.SdkServer;
import com.flamingo.sdk.access.StandInGPApi;
import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.http.ApiConfig;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.utils.MViewUtil;
import com.torvato.sdk.m.utils.SdkBootstrap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayRoleExitTest {
    private final SdkServer server = GameHarness.server();

    @After
    public void restore() {
        // debug and the channel's recorded state are static, so both are reset for the next test.
        SdkBootstrap.properties.setProperty("debug", "0");
        StandInGPApi.reset();
    }

    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        // Pairs keys and values in order; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Every field a payment needs; an empty money gives the missing-field case.
     */
    private static HashMap<String, String> payMap(String money) {
        return map("money", money, "order_no", "g1", "order_name", "gem", "role_id", "r1", "role_name", "Ann",
                "role_level", "3", "server_id", "s1", "server_name", "S1");
    }

    private static HashMap<String, String> roleMap() {
        return map("role_id", "r7", "role_name", "Bo", "role_level", "9", "server_id", "s1", "server_name", "S1",
                "role_balance", "5");
    }

    /** Clicks a button of the latest AlertDialog (the click reaches its listener via the looper). */
    private static void click(int which) {
        // The first idle runs pending posts so the dialog is up; the second delivers what the
        // click set off.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, String> role(String roleId) {
        // First server role row with this role_id, or null.
        return server.roles().stream().filter(r -> roleId.equals(r.get("role_id"))).findFirst().orElse(null);
    }

    private boolean hasRole(String action, String roleId) {
        for (Map<String, String> r : server.roles()) {
            if (action.equals(r.get("action")) && roleId.equals(r.get("role_id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payGoesThroughServerOrderToChannel() {
        GameHarness game = new GameHarness().init().login();
        GameHarness.pause();
        game.manager.userPay(game.activity, payMap("6"));
        // The channel does not report a payment by default, so the first pay ends with pay_cancel.
        assertEquals("onPayFail:pay_cancel", game.await("onPayFail"));
        List<String> orders = server.orders();
        // The channel got the server's newest order number, its rate and the price 6.
        assertEquals(orders.get(orders.size() - 1), StandInGPApi.lastPayment.mSerialNumber);
        assertEquals(server.rate, StandInGPApi.lastPayment.mRate);
        assertEquals(6f, StandInGPApi.lastPayment.mItemPrice, 0f);

        StandInGPApi.setPaid(true);
        GameHarness.pause();
        // After pause, a paid channel gives onPaySuccess.
        game.manager.userPay(game.activity, payMap("6"));
        game.await("onPaySuccess");
    }

    @Test
    public void payWithAnEmptyFieldFailsWithoutOrder() {
        GameHarness game = new GameHarness().init();
        int orders = server.orders().size();
        // Empty money fails before any server order or channel call.
        game.manager.userPay(game.activity, payMap(""));
        game.await("onPayFail:支付参数为空");
        assertNull(StandInGPApi.lastPayment);
        assertEquals(orders, server.orders().size());
    }

    @Test
    public void roleReportReachesServerChannelAndLogCore() {
        GameHarness game = new GameHarness().init();
        int reports = server.reports().size();
        game.manager.roleCreate(roleMap());
        // roleCreate reaches the channel at once, with type 102 and the role id.
        assertEquals(102, StandInGPApi.lastPlayerInfo.mType);
        assertEquals("r7", StandInGPApi.lastPlayerInfo.mPlayerId);
        // Only reports made after the call are searched for role_create.
        GameHarness.waitUntil(() -> hasRole("roleCreate", "r7")
                && server.reports().subList(reports, server.reports().size()).contains("role_create"));
    }

    @Test
    public void debugDialogGoesOnOnlyOnConfirm() {
        SdkBootstrap.properties.setProperty("debug", "1");
        GameHarness game = new GameHarness().init();
        // From a game thread, the debug dialog appears and nothing reaches the channel until it is
        // answered.
        GameHarness.onGameThread(() -> game.manager.roleEnterGame(roleMap()));
        assertNull(StandInGPApi.lastPlayerInfo);
        click(AlertDialog.BUTTON_NEGATIVE); // 确定
        // Type 100 is what roleEnterGame passes to the channel.
        assertEquals(100, StandInGPApi.lastPlayerInfo.mType);
        GameHarness.waitUntil(() -> hasRole("enterGame", "r7"));

        game.manager.roleLevelUp(roleMap());
        click(AlertDialog.BUTTON_POSITIVE); // 取消
        // Still 100: the cancelled level-up never reached the channel.
        assertEquals(100, StandInGPApi.lastPlayerInfo.mType);

        game.manager.userPay(game.activity, payMap("6"));
        // Cancel on the pay dialog ends with onPayFail and no channel payment.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onPayFail:取消支付", game.last("onPayFail"));
        assertNull(StandInGPApi.lastPayment);
    }

    @Test
    public void exitCancelledThenConfirmed() {
        GameHarness game = new GameHarness().init();
        game.manager.doExitGame(game.activity);
        // On the exit dialog the buttons are the other way round from the debug dialog: negative
        // cancels, positive exits and finishes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("onExitGameFail", game.await("onExitGame"));
        assertFalse(game.activity.isFinishing());

        game.manager.doExitGame(game.activity);
        click(AlertDialog.BUTTON_POSITIVE);
        game.await("onExitGameSuccess");
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void androidExitDialogConfirmAndCancel() {
        GameHarness game = new GameHarness();
        List<String> got = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Bundle b) { got.add("onSuccess"); }
            public void onFail(String msg) { got.add("onFail"); }
        };
        // Confirm answers onSuccess and cancel onFail; both close the dialog.
        for (String button : new String[]{"tips_confirm", "tips_cancel"}) {
            MViewUtil.showAndoridExit(game.activity, callback);
            TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(CommonUtil.getResourcesID(button, "id", game.app)).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("onSuccess", "onFail"), got);
    }

    /** requestFree sends just its params; request adds the game key and the login's uid and token. */
    @Test
    public void requestFreeSendsOnlyItsParams() {
        GameHarness game = new GameHarness().init().login();
        List<String> answers = new ArrayList<>();
        HttpCallBack callback = new HttpCallBack() {
            public void onSuccess(String result) { answers.add(result); }
            public void onFail(int code, String msg) { answers.add(msg); }
        };
        // Both go to the role address, where the server stores each body as a role row; role_id
        // tells them apart.
        MReqPublic.requestFree(game.app, "POST", ApiConfig.roleUrl, map("role_id", "free"), callback);
        MReqPublic.request(game.app, "POST", ApiConfig.roleUrl, map("role_id", "full"), callback);
        GameHarness.waitUntil(() -> answers.size() == 2);
        // The free request's row holds only its own param.
        assertEquals(Map.of("role_id", "free"), role("free"));
        Map<String, String> full = role("full");
        assertEquals(GameHarness.GAME_KEY, full.get("game_key"));
        assertEquals(StandInGPApi.shared().getLoginUin(), full.get("uid"));
        assertEquals(LoginTest.token(), full.get("token"));
    }

    @Test
    public void lifecycleBeforeInitIsReplayedAfterIt() {
        GameHarness game = new GameHarness();
        int reports = server.reports().size();
        // Called before init; they are kept and reported after it, along with the later event.
        game.manager.onStart();
        game.manager.onResume();
        game.init();
        game.manager.recordEvent("game_event");
        GameHarness.waitUntil(() -> server.reports().subList(reports, server.reports().size())
                .containsAll(List.of("start", "resume", "game_event")));
    }
}
