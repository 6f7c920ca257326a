package com.lp.lpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lp.lpsdk.net.UrlConfig;

import org.cocos2dx.javascript.LPAppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import lpserver.LPServer;

/** Plays Android's part for the tests: the LP server stand-in, launched screens, the main looper. */
public final class TestSupport {
    public static final String ACCOUNT = "player01";
    public static final String PASSWORD = "secret01";

    /** Starts the stand-in for the app's game code and points the host config at it. */
    public static LPServer startServer(String gameCode) throws IOException {
        LPServer server = LPServer.start(gameCode, Collections.singletonMap(ACCOUNT, PASSWORD));
        UrlConfig.configVersionUrl = server.url("/config.xml");
        return server;
    }

    /** Idles the main looper until the condition holds, while OkHttp answers on its threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the screen that the activity started last, as Android would. */
    public static <T extends Activity> T launchNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game's start: storage granted, the game screen, then its SDK init screen until it ends. */
    public static LPAppActivity startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LPAppActivity game = Robolectric.buildActivity(LPAppActivity.class).setup().get();
        Activity init = launchNext(game, com.lp.lpsdk.activity.init.LPInitStatusActivity.class);
        await(init::isFinishing);
        return game;
    }
}
