package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lp.lpsdk.TestSupport;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.net.UrlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import lpserver.LPServer;

/** The app's start; `start` is also the README's way to run the program. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private LPServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        server = TestSupport.startServer("mxqyywfc");
        TestSupport.startGame();
        assertTrue(ShadowLog.getLogsForTag("lpSDK").stream().anyMatch(l -> l.msg.contains("onInitFinish")));
        assertEquals(server.url("/login"), UrlConfig.loginUrl);
        assertEquals(server.url("/analyze"), UrlConfig.analyzeUrl);
        ShadowLog.stream = null;
    }
}
