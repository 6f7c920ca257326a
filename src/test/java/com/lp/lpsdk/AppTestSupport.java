package com.lp.lpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.lp.lpsdk.activity.init.LPInitStatusActivity;
import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.net.UrlConfig;

import org.cocos2dx.javascript.LPAppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import lpserver.LPServer;

/** Plays Android's part for the tests: the LP server stand-in, launched screens, the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    public static final String GAME_CODE = "mxqyywfc";
    public static final String ACCOUNT = "player01";
    public static final String PASSWORD = "secret01";
    protected LPServer server;

    @Before
    public void startServer() throws IOException {
        server = startServer(GAME_CODE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a stand-in for the game code and points the host config at it. */
    protected static LPServer startServer(String gameCode) throws IOException {
        LPServer server = LPServer.start(gameCode, Collections.singletonMap(ACCOUNT, PASSWORD));
        UrlConfig.configVersionUrl = server.url("/config.xml");
        return server;
    }

    /** Idles the main looper until the condition holds, while OkHttp answers on its threads. */
    public static void await(BooleanSupplier condition) {
        // The limit is 10 seconds, polling about every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks posted to the main thread, such as OkHttp results handed over by a
            // Handler. The sleep gives OkHttp's threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the screen that the activity started last, as Android would. */
    public static <T extends Activity> T launchNext(Activity from, Class<T> type) {
        // Robolectric takes this intent off its queue, so a second call gets the next one. If
        // nothing was started it is null, and the line below throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, as Android would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void grantStorage() {
        // Granted before the game screen starts, so its storage request calls onGranted at once
        // and shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the SDK init screen that the activity started, until it ends. */
    public static LPInitStatusActivity runInit(Activity from) {
        LPInitStatusActivity init = launchNext(from, LPInitStatusActivity.class);
        // The init screen finishes itself when init ends.
        await(init::isFinishing);
        return init;
    }

    /** The game's start: storage granted, the game screen, then its SDK init screen until it ends. */
    public static LPAppActivity startGame() {
        grantStorage();
        LPAppActivity game = Robolectric.buildActivity(LPAppActivity.class).setup().get();
        runInit(game);
        return game;
    }

    public static void typeAndLogin(LPSdkLoginActivity screen, String account, String password) {
        screen.accountView.setText(account);
        screen.passwordView.setText(password);
        // Input is checked on click. A valid pair then sends the login request.
        screen.loginButton.performClick();
    }

    /** The game's login button, then the login screen with the stand-in's account. */
    public static void login(LPAppActivity game) {
        game.loginClick(null);
        LPSdkLoginActivity screen = launchNext(game, LPSdkLoginActivity.class);
        typeAndLogin(screen, ACCOUNT, PASSWORD);
        await(screen::isFinishing);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog and lets its click run. */
    public static void press(int which) {
        // which is a DialogInterface.BUTTON_* value.
        latestDialog().getButton(which).performClick();
        // Runs what the click posted to the main thread before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
