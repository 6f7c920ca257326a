/*
 * Checks the H5 page bridge: the game loads a bundled HTML page into its WebView and registers a
 * JavaScript interface, whose methods the tests call directly. Login results are returned to the
 * page as a javascript: URL, and role and custom events go to the trackers and the server.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.bean.LPGameInfo;

import org.junit.Before;
import org.junit.Test;

public class H5PageTest extends AppTestSupport {
    private LPActivity game;
    private WebView webView;
    private LPActivity.WebViewJsInterface page;

    @Before
    public void openPage() {
        game = startGame();
        webView = game.findViewById(R.id.webView);
        assertEquals("file:///android_asset/H5Demo.html", shadowOf(webView).getLastLoadedUrl());
        // The interface object registered under the name "LPSDKAndroidCallBack" is the one the
        // page script would call.
        page = (LPActivity.WebViewJsInterface) shadowOf(webView).getJavascriptInterface("LPSDKAndroidCallBack");
    }

    @Test
    public void loginFromThePageReturnsTheJsonToThePage() {
        page.lpLogin();
        // The looper is idled so that whatever lpLogin posted has run before the login screen is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        LPSdkLoginActivity screen = launchNext(game, LPSdkLoginActivity.class);
        typeAndLogin(screen, ACCOUNT, PASSWORD);
        await(screen::isFinishing);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith("javascript:lpSDKCallBack('") && url.endsWith("')"));
        // The JSON is cut out of the URL: "javascript:lpSDKCallBack('" is 26 characters and the
        // closing "')" is 2.
        JSONObject login = JSON.parseObject(url.substring(26, url.length() - 2));
        assertEquals(ACCOUNT, login.getString("passport"));
        assertEquals("LPTW", login.getString("siteCode"));
        // ck must be 32 lowercase hex digits, and t must be digits only.
        assertTrue(login.getString("ck").matches("[0-9a-f]{32}"));
        assertTrue(login.getString("t").matches("[0-9]+"));
    }

    @Test
    public void roleLoginAndCustomEventFromThePageReachTheTrackers() {
        page.lpRoleLogin("7", "3", "r9", "hero");
        page.lpSendEvent("lp_custom_event");
        shadowOf(Looper.getMainLooper()).idle();
        // The first argument of lpRoleLogin becomes the server code exactly as given, "7".
        assertEquals("7", LPGameInfo.getServerCode());
        assertEquals("r9", LPGameInfo.getRoleId());
        assertTrue(logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("lp_role_login ") && l.contains("roleName=hero")));
        assertTrue(logs("FacebookEvents").contains("lp_custom_event"));
        await(() -> server.events.stream().anyMatch(e -> e.get("eventName").equals("lp_custom_event")
                && e.get("roleId").equals("r9") && e.get("serverCode").equals("7")));
    }
}
