/*
 * Starts the app against the test server and checks the init outcome: the success log and the
 * service URLs on success, and the failure path when the server answers for another game. It also
 * checks that init still finishes when the host config cannot be used. initWith counts calls to
 * the finish callback passed to LPSDK.init, so 1 means init finished and 0 means it did not.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.a.download.SdkInitializer;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.net.UrlConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's start; `start` is also the README's way to run the program. */
public class AppStartTest extends AppTestSupport {

    @Test
    public void start() {
        // Startup logs go to standard output while the game starts, and logging is set back
        // afterwards.
        ShadowLog.stream = System.out;
        startGame();
        ShadowLog.stream = null;
        assertTrue(logs("lpSDK").contains(" 初始化成功 onInitFinish"));
        assertEquals(server.url("/login"), UrlConfig.loginUrl);
        assertEquals(server.url("/pay"), UrlConfig.payUrl);
        assertEquals(server.url("/analyze"), UrlConfig.analyzeUrl);
    }

    private static int initWith(String appsUrl) {
        grantStorage();
        LPAppActivity game = Robolectric.buildActivity(LPAppActivity.class).setup().get();
        UrlConfig.appsUrl = appsUrl;
        AtomicInteger finished = new AtomicInteger();
        LPSDK.getInstance().init(game, finished::incrementAndGet, true);
        runInit(game);
        return finished.get();
    }

    @Test
    public void initErrorCodeCallsNoInitFinish() throws Exception {
        server.stop();
        // The replacement server answers for another game, so init reports failure and never calls
        // the finish callback.
        server = startServer("another_game");
        assertEquals(0, initWith(null));
        assertTrue(logs("lpSDK").contains(" 初始化失败"));
    }

    @Test
    public void unreachableMissingOrMalformedHostConfigStillRequestsInit() {
        UrlConfig.configVersionUrl = "http://127.0.0.1:1/config.xml";
        assertEquals(1, initWith(server.url("/apps")));
        UrlConfig.configVersionUrl = server.url("/none.xml");
        assertEquals(1, initWith(server.url("/apps")));
        // When the config file is missing on the server, no local copy is left behind.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.xml").exists());
        // The /apps reply is not a config file, which covers the malformed case.
        UrlConfig.configVersionUrl = server.url("/apps");
        assertEquals(1, initWith(server.url("/apps")));
    }

    @Test
    public void unregisteredApplicationIsWarnedOf() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes the application look unregistered.
        ReflectionHelpers.setStaticField(LPApplication.class, "instance", null);
        new SdkInitializer(context).checkEnvironment(context);
        assertEquals("请在manifest.xml中注册application", ShadowToast.getTextOfLatestToast());
    }
}
