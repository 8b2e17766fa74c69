/*
 * Robolectric tests of the ad entry points of MsdkManager and of the dp/px helpers of OUtils. The
 * ad module class is chosen by the ad_module property of SdkBootstrap, which is static and so
 * outlives a single test; restore blanks it after each one. Every answer the SDK gives is a
 * JSONObject collected in got, in the order it arrived.
 */
package com.torvato.sdk;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.sdk.m.utils.SdkBootstrap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final GameHarness game = new GameHarness();
    private final List<JSONObject> got = new ArrayList<>();

    @After
    public void restore() {
        // Without this, a module set by one test would still be loaded by the next.
        SdkBootstrap.properties.setProperty("ad_module", "");
    }

    @Test
    public void rewardAdEventsReachTheGame() throws Exception {
        SdkBootstrap.properties.setProperty("ad_module", "com.example.ads.AdModule");
        // The answers are checked as soon as the call returns, so this module must deliver all
        // four before showRewardAd returns.
        game.manager.showRewardAd(game.activity,
                new JSONObject().put(AdCallback.ARGS_REWARD_AMT, 50), got::add);
        assertEquals(4, got.size());
        int[] codes = {AdCallback.CODE_REWARD_LOADED, AdCallback.CODE_REWARD_SHOW,
                AdCallback.CODE_REWARD_VERIFY, AdCallback.CODE_REWARD_CLOSE};
        for (int i = 0; i < 4; i++) {
            assertEquals(codes[i], got.get(i).getInt(AdCallback.ARGS_CODE));
        }
        // The third answer, the verify step, carries back the 50 passed in ARGS_REWARD_AMT.
        assertEquals(50, got.get(2).getInt(AdCallback.ARGS_REWARD_AMT));
    }

    /** No ad module, then a module class that does not exist: CODE_ERROR with a message each time. */
    @Test
    public void missingOrFailingModuleAnswersError() throws Exception {
        // ad_module is blank here, so this load answers CODE_ERROR.
        game.manager.loadRewardAd(game.activity, new JSONObject(), got::add);
        SdkBootstrap.properties.setProperty("ad_module", "com.example.ads.NoSuchModule");
        game.manager.showSplashAd(game.activity, new JSONObject(), got::add);
        assertEquals(2, got.size());
        for (JSONObject answer : got) {
            assertEquals(AdCallback.CODE_ERROR, answer.getInt(AdCallback.ARGS_CODE));
            assertFalse(answer.getString(AdCallback.ARGS_MSG).isEmpty());
        }
        // The message from the failed class load names the call that was made.
        assertTrue(got.get(1).getString(AdCallback.ARGS_MSG).contains("showSplashAd"));
    }

    /** At density 2.75 (440dpi): 10 dp = 27.5 rounds up to 28 px, 100 px = 36.36 rounds down to 36 dp. */
    @Test
    @Config(qualifiers = "440dpi")
    public void dipAndPxRoundAtTheScreensDensity() {
        assertEquals(28, OUtils.dip2px(game.activity, 10));
        assertEquals(36, OUtils.px2dip(game.activity, 100));
        // A null context gives a zero point instead of failing.
        assertEquals(new Point(0, 0), OUtils.getScreenSize(null));
    }
}
