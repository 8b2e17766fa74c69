package com.torvato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReachesTheGame() {
        GameHarness game = new GameHarness().init();
        assertEquals("[onInitSuccess]", game.events.toString());
        assertTrue(GameHarness.server().reports().contains("step_init"));
    }
}
