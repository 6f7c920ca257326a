/*
 * Robolectric tests of the purchase flow: each test starts the game activity and calls login on
 * it, then starts a payment by button, by product call or through the page's JavaScript bridge. It
 * waits for the pay activity to finish, then checks the latest toast and the tracker logs. The
 * server's paid flag decides the outcome, and only the paid case expects purchase events.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.activity.pay.LPPayActivity;
import com.lp.lpsdk.bean.LPPayInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestSupport {
    private LPActivity game;

    @Before
    public void loggedIn() {
        game = startGame();
        login((org.cocos2dx.javascript.LPAppActivity) game);
    }

    /**
     * Takes the pay activity launched from the game and waits until it is finishing, so the
     * assertions that follow see its result.
     */
    private LPPayActivity runPay() {
        LPPayActivity pay = launchNext(game, LPPayActivity.class);
        await(pay::isFinishing);
        return pay;
    }

    private boolean purchaseTracked() {
        return logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("af_purchase"));
    }

    @Test
    public void paidOrderReachesTheTrackersAndTheGame() {
        // This is set before the click so that the order this payment creates comes back paid.
        server.setOrdersPaid(true);
        game.payClick(null);
        runPay();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("mxqyywfc_gold_1", LPPayInfo.getInstance().getItemCode());
        assertTrue(LPPayInfo.getInstance().getLPOrderId().startsWith("LP"));
        assertTrue(logs("FacebookEvents").stream().anyMatch(l -> l.startsWith("fb_mobile_purchase 0.99 USD")));
        assertTrue(logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("af_purchase") && l.contains("af_revenue=0.99")));
    }

    @Test
    public void unpaidOrderShowsTheMessageOnly() {
        game.payForProductID("mxqyywfc_gold_2", "gold", 499, "cp-1");
        runPay();
        assertEquals("訂單未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(purchaseTracked());
    }

    @Test
    public void unknownItemFromThePageShowsTheServersMessage() {
        WebView webView = game.findViewById(R.id.webView);
        LPActivity.WebViewJsInterface page =
                (LPActivity.WebViewJsInterface) shadowOf(webView).getJavascriptInterface("LPSDKAndroidCallBack");
        page.lpPay("no_such_item", "role1");
        // Idling the main looper runs any work the bridge call posted, so the pay activity exists
        // before runPay looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runPay();
        assertEquals("未知的商品", ShadowToast.getTextOfLatestToast());
        assertFalse(purchaseTracked());
    }
}
