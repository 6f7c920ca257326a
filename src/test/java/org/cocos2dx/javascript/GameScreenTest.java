/*
 * Covers the game screen itself: the launch image, the quit dialogs from the back key and from
 * LPSDK.quitGame, and local notifications sent by broadcast. Dialogs are read and answered through
 * latestDialog, message and press. Work posted to the main looper is run by idling the looper
 * before its effect is checked.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.client.app.main.R;
import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.app.LPSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GameScreenTest extends AppTestSupport {

    private static LPAppActivity openGame() {
        return Robolectric.buildActivity(LPAppActivity.class).setup().get();
    }

    /**
     * Depth-first search that returns the first ImageView found, or null if the tree has none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchImageShowsUntilRemoved() {
        LPAppActivity game = openGame();
        ImageView welcome = findImage(game.findViewById(android.R.id.content));
        // The first image under the content view is the launch image, made from the welcome
        // drawable.
        assertEquals(R.drawable.welcome, shadowOf(welcome.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, welcome.getVisibility());
        game.removeLaunchImage();
        // The looper is idled so any posted removal has run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, welcome.getVisibility());
    }

    private static void pressBack(LPAppActivity game) {
        // Both a down and an up event are sent, as a real key press would produce.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyAsksOnceBeforeQuitting() {
        LPAppActivity game = openGame();
        pressBack(game);
        // Before the window has focus, the back key shows no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        game.onWindowFocusChanged(true);
        pressBack(game);
        // Once the window has focus, one back press shows exactly one quit dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("確認退出遊戲", message(latestDialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        // After cancelling, a new back press asks again, and confirming finishes the game.
        pressBack(game);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void quitGameAsksAndCancelKeepsTheGame() {
        LPAppActivity game = openGame();
        LPSDK.getInstance().quitGame(game);
        // quitGame's message ends with a question mark, unlike the back key's message.
        assertEquals("確認退出遊戲？", message(latestDialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void eachLocalNotificationOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int id = 7; id <= 8; id++) {
            // Each broadcast carries its notification id in the "id" extra, and the notification
            // is posted under that id.
            app.sendBroadcast(new Intent("game_local_notify")
                    .putExtra("packageName", app.getPackageName())
                    .putExtra("ticker", "ticker")
                    .putExtra("title", "體力已回滿")
                    .putExtra("text", "快回來冒險吧")
                    .putExtra("id", id));
        }
        // Broadcasts are delivered on the main looper, so it is idled before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("體力已回滿", shadowOf(notification).getContentTitle().toString());
        assertEquals("快回來冒險吧", shadowOf(notification).getContentText().toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        for (int id = 7; id <= 8; id++) {
            // Sending each notification's content intent starts LPAppActivity, for both ids.
            shadowOf(manager).getNotification(id).contentIntent.send();
            assertEquals(LPAppActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
