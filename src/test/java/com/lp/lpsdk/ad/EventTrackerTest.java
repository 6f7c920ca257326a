/*
 * Checks that game-side calls turn into tracking events and that those events reach each analytics
 * log and the test server. The helpers read back the "AppsFlyer" log lines, where the first word
 * is the event name. eventsOf isolates the events one action adds by counting lines before the
 * action and idling the main looper after it. The role test walks updateRoleinfo through its type
 * codes and the direct event methods. The other tests check the fan-out to Facebook, Firebase,
 * AppsFlyer and the server, the error event for bad parameters, and the debug popup.
 */
package com.lp.lpsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.bean.LPGameInfo;

import org.cocos2dx.javascript.LPAppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EventTrackerTest extends AppTestSupport {

    private static List<String> appsFlyerEvents() {
        // Splitting on a space keeps only the first word, so a line such as "lp_role_login
        // passPort=..." yields "lp_role_login".
        return logs("AppsFlyer").stream().map(l -> l.split(" ")[0]).collect(Collectors.toList());
    }

    private static List<String> eventsOf(Runnable action) {
        int before = appsFlyerEvents().size();
        action.run();
        // Idling runs work the action posted to the main looper, so events logged that way are
        // counted for this action.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = appsFlyerEvents();
        // Only lines added after the count taken before the action are returned, so events from
        // game start or earlier calls are left out.
        return events.subList(before, events.size());
    }

    @Test
    public void roleEventTypesReportTheirEvents() {
        LPAppActivity game = startGame();
        // Type 0 reports registration, then role login, in that order.
        assertEquals(Arrays.asList("lp_complete_registration", "lp_role_login"),
                eventsOf(() -> game.updateRoleinfo(0, "12", "r1", 5, "S12", "hero", 0)));
        // Server id "12" is stored as server code "fhzwtw12".
        assertEquals("fhzwtw12", LPGameInfo.getServerCode());
        assertEquals("5", LPGameInfo.getLevel());
        assertEquals(Collections.singletonList("lp_role_login"),
                eventsOf(() -> game.updateRoleinfo(1, "12", "r1", 5, "S12", "hero", 0)));
        assertEquals(Collections.singletonList("lp_mobile_level_achieved"),
                eventsOf(() -> game.updateRoleinfo(2, "12", "r1", 6, "S12", "hero", 0)));
        assertEquals("6", LPGameInfo.getLevel());
        // Type 3 reports nothing, even with a different role name.
        assertEquals(Collections.emptyList(), eventsOf(() -> game.updateRoleinfo(3, "12", "r1", 6, "S12", "hero2", 0)));
        assertEquals(Collections.singletonList("lp_tutorial_completion"),
                eventsOf(() -> game.updateRoleinfo(4, "12", "r1", 6, "S12", "hero", 0)));
        // When the server id is the string "null", type 0 reports no event at all.
        assertEquals(Collections.emptyList(), eventsOf(() -> game.updateRoleinfo(0, "null", "r1", 6, "S12", "hero", 0)));
        assertEquals(Arrays.asList("lp_complete_registration", "lp_tutorial_completion", "lp_mobile_level_achieved",
                "EVENT_NAME", "lp_role_login"), eventsOf(() -> {
                    game.onCreateRole();
                    game.onTutorialCompletion();
                    game.onUpLevel();
                    game.submitEvent();
                    game.onSaveServerInfo();
                }));
    }

    @Test
    public void eventsReachEveryTrackerAndTheServer() {
        LPAppActivity game = startGame();
        login(game);
        // Type 1 with server "3", role "r7" and level 9 sets the role data that the event
        // parameters below are built from.
        game.updateRoleinfo(1, "3", "r7", 9, "S3", "hero", 0);
        EventTracker.getInstance().trackEvent(game, "lp_complete_registration");
        // Facebook and Firebase each log a mapped standard name alongside the lp_ name:
        // fb_mobile_complete_registration and sign_up.
        assertTrue(logs("FacebookEvents").containsAll(Arrays.asList("fb_mobile_complete_registration", "lp_complete_registration")));
        assertTrue(logs("FirebaseAnalytics").containsAll(Arrays.asList("sign_up", "lp_complete_registration")));
        assertTrue(logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("lp_complete_registration ")
                && l.contains("passPort=" + ACCOUNT) && l.contains("serverCode=fhzwtw3") && l.contains("roleId=r7")));
        // The server report arrives asynchronously, so the test waits for it before reading its
        // fields.
        await(() -> server.events.stream().anyMatch(e -> e.get("eventName").equals("lp_complete_registration")));
        Map<String, String> report = server.events.stream()
                .filter(e -> e.get("eventName").equals("lp_complete_registration")).findFirst().get();
        assertEquals(ACCOUNT, report.get("passport"));
        assertEquals("r7", report.get("roleId"));
        assertEquals("9", report.get("level"));
        assertEquals("fhzwtw3", report.get("serverCode"));
        // The log line echoes the server's JSON reply to the event report.
        await(() -> logs("lpSDK").contains(" 事件上报 {\"msg\":\"ok\",\"code\":\"0\"}"));
    }

    @Test
    public void failuresEndInTheErrorEvent() {
        Context context = RuntimeEnvironment.getApplication();
        // The level is passed as an Integer 7, which ends in a ClassCastException; "$1.99" ends in
        // a NumberFormatException. Each is reported as an lp_event_error, in that order.
        EventTracker.getInstance().trackEvent(context, "lp_mobile_level_achieved", Collections.singletonMap("level", 7));
        EventTracker.getInstance().trackPurchase(context, "$1.99");
        List<String> errors = logs("AppsFlyer").stream().filter(l -> l.startsWith("lp_event_error")).collect(Collectors.toList());
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).contains("ClassCastException"));
        assertTrue(errors.get(1).contains("NumberFormatException"));
        // The failed purchase reports no af_purchase event.
        assertFalse(appsFlyerEvents().contains("af_purchase"));
    }

    @Test
    public void debuggableAppOnTopShowsEachEventInThePopup() {
        LPAppActivity game = startGame();
        // The popup needs both the debuggable flag and a task list whose top activity is the game.
        game.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(game, LPAppActivity.class);
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        eventsOf(() -> EventTracker.getInstance().trackEvent(game, "lp_first"));
        eventsOf(() -> EventTracker.getInstance().trackEvent(game, "lp_second"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout lines = (LinearLayout) popup.getContentView();
        // Each event adds one TextView line to the same popup, with the newest line last.
        assertEquals(2, lines.getChildCount());
        assertEquals("lp_second", ((TextView) lines.getChildAt(1)).getText().toString());

        popup.dismiss();
        eventsOf(() -> EventTracker.getInstance().trackEvent(game, "lp_third"));
        PopupWindow next = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Once the popup is dismissed, the next event opens a new popup that starts with only its
        // own line.
        assertNotSame(popup, next);
        assertEquals(1, ((LinearLayout) next.getContentView()).getChildCount());
    }
}
