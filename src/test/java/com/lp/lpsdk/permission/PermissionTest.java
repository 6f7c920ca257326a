/*
 * Drives the storage permission flow of the init screen through its dialogs and the permission
 * requests recorded by the shadow activity. answerRequest accepts the explanation dialog and feeds
 * a chosen result back to onRequestPermissionsResult. The tests then follow what each result leads
 * to: a retry prompt, a settings prompt, or init finishing.
 */
package com.lp.lpsdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.activity.init.LPInitStatusActivity;

import org.cocos2dx.javascript.LPAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PermissionTest extends AppTestSupport {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private LPInitStatusActivity init;

    @Before
    public void openInitWithoutStorage() {
        // The game is built without storage granted, so it hands over to the init screen, which
        // the tests then drive.
        LPAppActivity game = Robolectric.buildActivity(LPAppActivity.class).setup().get();
        init = launchNext(game, LPInitStatusActivity.class);
    }

    /** A dialog that only goes on: it has no 取消 that would leave the init screen over the game. */
    private static void assertOnlyPositive() {
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** Accepts the explanation, then answers the system's request. */
    private void answerRequest(int result) {
        assertEquals("遊戲需要儲存權限來保存帳號資料，請允許。", message(latestDialog()));
        assertOnlyPositive();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is made before the result is delivered, so the permission is already held
            // when the handler runs.
            grantStorage();
        }
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void grantedStorageStartsInitAtOnce() {
        grantStorage();
        LPAppActivity game = Robolectric.buildActivity(LPAppActivity.class).setup().get();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With storage already held, running init shows no dialog, so the count of shown dialogs
        // is unchanged.
        runInit(game);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedThenRetriedAndGranted() {
        // A true rationale flag makes a denial lead to the retry prompt instead of the settings
        // prompt.
        shadowOf(init.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answerRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("未取得儲存權限，遊戲無法保存帳號資料，是否重新授權？", message(latestDialog()));
        assertOnlyPositive();
        press(DialogInterface.BUTTON_POSITIVE);
        answerRequest(PackageManager.PERMISSION_GRANTED);
        // After the second answer, which grants storage, init goes on and the screen finishes; the
        // test waits for this because it may happen asynchronously.
        await(init::isFinishing);
    }

    @Test
    public void deniedForGoodOffersSettingsThenTheSecondPrompt() {
        // A false rationale flag stands for a permanent denial, which leads to the settings
        // prompt.
        shadowOf(init.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answerRequest(PackageManager.PERMISSION_DENIED);
        AlertDialog settings = latestDialog();
        assertEquals("儲存權限已被拒絕，請到設定中開啟。", message(settings));
        assertEquals("設定", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Declining settings shows a second confirm prompt, and the init screen stays open behind
        // it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("沒有儲存權限將無法進入遊戲，確定不開啟嗎？", message(latestDialog()));
        assertTrue(latestDialog().isShowing());
        assertFalse(init.isFinishing());
    }
}
