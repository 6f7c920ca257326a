package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.net.UrlConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

/** The app's start; `start` is also the README's way to run the program. */
public class AppStartTest extends AppTestSupport {

    @Test
    public void start() {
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
        server = startServer("another_game");
        assertEquals(0, initWith(null));
        assertTrue(logs("lpSDK").contains(" 初始化失败"));
    }

    @Test
    public void unreachableHostConfigStillRequestsInit() {
        UrlConfig.configVersionUrl = "http://127.0.0.1:1/config.xml";
        assertEquals(1, initWith(server.url("/apps")));
    }
}
