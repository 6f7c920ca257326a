/*
 * End-to-end Robolectric tests of the login flow, run through AppTestSupport's helpers and server.
 * A good login stores the passport, logs the user values handed to the Cocos helper and puts the
 * account first in UserDao. Bad input is rejected on the device, while a wrong password shows the
 * server's message and leaves the screen open. Picking a saved account fills the field, deleting
 * it empties both the pop's list and the database, and after logout an event carries no passport.
 */
package com.lp.lpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.UserDao;
import com.lp.lpsdk.view.LPUserSelectorPop;

import org.cocos2dx.javascript.LPAppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class LoginTest extends AppTestSupport {

    @Test
    public void loginHandsTheUserToTheGameAndSavesTheAccount() {
        LPAppActivity game = startGame();
        login(game);
        assertEquals(ACCOUNT, LPCacheInfo.getPassport());
        List<String> helper = logs("Cocos2dxHelper");
        assertTrue(helper.contains("sdkSetUserId " + ACCOUNT));
        assertTrue(helper.contains("sdkSetUserCode LPTW"));
        // The check value must be 32 lowercase hex characters, and the time must be only digits.
        assertTrue(helper.stream().anyMatch(l -> l.matches("sdkSetUserCk [0-9a-f]{32}")));
        assertTrue(helper.stream().anyMatch(l -> l.matches("sdkSetUserTime [0-9]+")));
        assertEquals(ACCOUNT, UserDao.getInstance().getUsers().get(0).getName());
    }

    @Test
    public void invalidInputSendsNoRequestAndAWrongPasswordShowsTheServersMessage() {
        LPAppActivity game = startGame();
        game.loginClick(null);
        LPSdkLoginActivity screen = launchNext(game, LPSdkLoginActivity.class);
        typeAndLogin(screen, ACCOUNT, "123");
        // "123" has three characters, under the six the message asks for.
        assertEquals("密碼長度須為6到20個字元", ShadowToast.getTextOfLatestToast());
        typeAndLogin(screen, "", PASSWORD);
        assertEquals("帳號不能為空", ShadowToast.getTextOfLatestToast());
        // No request log line for /login means neither bad attempt reached the network.
        assertFalse(logs("lpSDK").contains("请求url:" + server.url("/login")));

        typeAndLogin(screen, ACCOUNT, "wrong-password");
        // The server's answer arrives on OkHttp's thread, so the main looper is idled until its
        // toast shows.
        await(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void savedAccountsCanBePickedAndDeleted() {
        LPAppActivity game = startGame();
        login(game);
        game.loginClick(null);
        LPSdkLoginActivity screen = launchNext(game, LPSdkLoginActivity.class);
        screen.savedAccountsButton.performClick();
        LPUserSelectorPop pop = (LPUserSelectorPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());

        // getView builds a fresh row with the same listeners as the shown one: child 0 is the name
        // and child 1 the delete button.
        LinearLayout row = (LinearLayout) pop.userAdapter.getView(0, null, (ViewGroup) pop.getContentView());
        row.getChildAt(0).performClick();
        assertEquals(ACCOUNT, screen.accountView.getText().toString());
        assertFalse(pop.isShowing());

        // The row still holds position 0 after the pop has closed, so deleting works on the
        // dismissed pop.
        row.getChildAt(1).performClick();
        assertEquals("確認刪除此帳號？", message(latestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pop.userAdapter.userList.isEmpty());
        for (LPUserInfo user : UserDao.getInstance().getUsers()) {
            assertFalse(ACCOUNT.equals(user.getName()));
        }
    }

    @Test
    public void logoutEndsTheSession() {
        LPAppActivity game = startGame();
        login(game);
        game.logoutClick(null);
        assertNull(LPCacheInfo.getPassport());
        game.EventClick(null);
        await(() -> server.events.stream().anyMatch(e -> e.get("eventName").equals("EVENT_NAME")));
        for (Map<String, String> event : server.events) {
            // EVENT_NAME is sent after logout, so its passport is empty, while lp_logout must
            // still carry the account; other events are not checked.
            String expected = event.get("eventName").equals("EVENT_NAME") ? "" : ACCOUNT;
            if (event.get("eventName").equals("lp_logout") || event.get("eventName").equals("EVENT_NAME")) {
                assertEquals(expected, event.get("passport"));
            }
        }
    }
}
