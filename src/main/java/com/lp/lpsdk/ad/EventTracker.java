/*
 * Sends SDK analytics events to Facebook App Events, AppsFlyer, Firebase Analytics and the SDK's
 * server through EventApi, and sends purchases to Facebook and AppsFlyer. trackEvent and
 * trackPurchase are the public entry points. Each wraps its work in one try block, and a caught
 * exception is sent to AppsFlyer as lp_event_error instead of reaching the game. AppsFlyer
 * payloads are built at call time from the static app, game, cache and payment holders, so they
 * carry whatever those hold when the event fires. When Log2 debug mode is on, trackEvent also
 * posts a PopupShowTask that writes the event name into a single shared PopupWindow held here
 * until PopupDismissListener clears it.
 */
package com.lp.lpsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.net.api.EventApi;
import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.util.SdkUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Shared by all popup tasks: getPopup creates it lazily and clearPopup resets it on dismiss,
     * so events that arrive while it is showing add lines to the same window.
     */
    private PopupWindow popup;
    private static EventTracker instance = null;


    /**
     * Creates the shared tracker on the first call and returns that same object on every later
     * call.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }


    /**
     * Log an app event with the specified name.
     *
     * @param eventName eventName is used to identify the event.
     */
    public void logFacebookEvent(Context context, String eventName) {
        logFacebookEvent(context, eventName, null);
    }

    /**
     * Log an app event with the specified name. The parameters are not sent.
     *
     * @param eventName  eventName is used to identify the event.
     * @param parameters ignored
     */
    public void logFacebookEvent(Context context, String eventName, @Nullable Map parameters) {
        // A fresh AppEventsLogger is built from the given context on each call.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName);

    }


    /**
     * Tracks an in-app event with the given event name.
     *
     * @param eventName Event name identifies the event name of an in-app event.
     */
    private void trackAppsFlyerEvent(Context context, String eventName) {
        // Snapshot of app, role, account and current-order values read when the event fires. An
        // event tracked before saveServerInfo or before a pay flow carries whatever those holders
        // contained at that moment.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("os", LPAppInfo.getInstance().getOs());
        eventValue.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        eventValue.put("gameCode", LPAppInfo.getInstance().getGameCode());
        eventValue.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
        eventValue.put("appVersion", LPAppInfo.getInstance().getAppVersion());
        eventValue.put("roleId", LPGameInfo.getRoleId());
        eventValue.put("serverCode", LPGameInfo.getServerCode());
        eventValue.put("level", LPGameInfo.getLevel());
        eventValue.put("roleName", LPGameInfo.getRoleName());
        eventValue.put("passPort", LPCacheInfo.getPassport());
        eventValue.put("itemCode", LPPayInfo.getInstance().getItemCode());
        eventValue.put("orderID", LPPayInfo.getInstance().getLPOrderId());
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    /**
     * Tracks an af_purchase event with the given revenue.
     *
     * @param revenue revenue value sent as af_revenue
     */
    private void trackAppsFlyerPurchase(Context context, String revenue) {
        // Same context fields as trackAppsFlyerEvent, plus af_revenue, which is passed on as the
        // unparsed string that trackPurchase received.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("os", LPAppInfo.getInstance().getOs());
        eventValue.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        eventValue.put("gameCode", LPAppInfo.getInstance().getGameCode());
        eventValue.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
        eventValue.put("appVersion", LPAppInfo.getInstance().getAppVersion());
        eventValue.put("roleId", LPGameInfo.getRoleId());
        eventValue.put("serverCode", LPGameInfo.getServerCode());
        eventValue.put("level", LPGameInfo.getLevel());
        eventValue.put("roleName", LPGameInfo.getRoleName());
        eventValue.put("passPort", LPCacheInfo.getPassport());
        eventValue.put("itemCode", LPPayInfo.getInstance().getItemCode());
        eventValue.put("orderID", LPPayInfo.getInstance().getLPOrderId());
        eventValue.put("af_revenue", revenue);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
    }

    /**
     * @param errorMessage error message
     * @Describe track error event
     */
    private void trackErrorEvent(Context context, String errorMessage) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("error", errorMessage);
        // Only the error text is sent, without the context fields that other AppsFlyer events
        // carry. trackEvent and trackPurchase send every caught exception here.
        AppsFlyerLib.getInstance().trackEvent(context, "lp_event_error", eventValue);

    }

    /**
     * @param eventName
     * @description 上报GooleAnaly
     */
    private void logFirebaseEvent(Context context, String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Firebase receives the event name with no parameters.
        mFirebaseAnalytics.logEvent(eventName, null);
    }


    /**
     * @description 上报Facebook purchase 事件
     */
    private void logFacebookPurchase(Context context, String lpPurPrice) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle parameters = new Bundle();
        // Standard Facebook parameter keys carry SDK values here, so anything reading these
        // purchases has to use this key-to-value mapping rather than the key names.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport()); // passport
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode()); // gamecode
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode()); // serverCode
        parameters.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId()); // roleId
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, LPPayInfo.getInstance().getLPOrderId()); // order_id
        // A plain decimal string such as "4.99" parses. A value such as "4,99", or null, throws
        // here before anything is logged.
        BigDecimal bigDecimal = new BigDecimal(lpPurPrice);
        // The currency is fixed to USD, so the amount string has to already be a USD value.
        logger.logPurchase(bigDecimal, Currency.getInstance("USD"), parameters);
        Log.d("lpSDK", "支付成功");
    }

    /**
     * 上报LP 服务器
     */
    private void sendEventToServer(Context context, String sendEvent) {
        // The server report gets its own callback holding this tracker and the context. It is the
        // last sink in trackEvent, so it runs only if the earlier sinks did not throw.
        EventApi.getInstance().reportEvent(new EventReportCallback(this, context), sendEvent);

    }

    /**
     * Called on dismiss so the next debug event builds a fresh popup instead of reusing a closed
     * one that still holds old lines.
     */
    final void clearPopup() {
        popup = null;
    }


    /**
     * Built on first use against the game activity stored in LPAppInfo. The window is full width,
     * wraps its height, takes focus, and has a transparent background so that outside touches
     * close it. It holds an empty vertical LinearLayout, and PopupShowTask appends one TextView to
     * it per event.
     */
    final PopupWindow getPopup() {
        if (popup == null) {
            Activity activity = LPAppInfo.getInstance().getGameActivity();
            popup = new PopupWindow(activity);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lpRoot = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout popupRoot = new LinearLayout(activity);
            popupRoot.setOrientation(LinearLayout.VERTICAL);
            popupRoot.setLayoutParams(lpRoot);
            popup.setContentView(popupRoot);
        }
        return popup;

    }

    // Shows the event name in a popup over the game activity when both checks pass
    private void showGameEventPopup(Context context, String eventName) {
        // Any exception here is printed and swallowed, so the popup cannot cause trackEvent to
        // report lp_event_error.
        try {
            if (Log2.isDebug()) {
                // The popup appears only when debug mode is on and the SDK's package is in the
                // foreground; otherwise nothing is shown.
                if (SdkUtils.isAppOnTop(context, LPAppInfo.getInstance().getPackageName())) {
                    Activity activity = LPAppInfo.getInstance().getGameActivity();
                    if (activity != null) {
                        View rootView = activity.getWindow().getDecorView();
                        // Posting to the decor view runs the task on the UI thread, so the popup
                        // is created and shown there even if trackEvent was called from another
                        // thread.
                        rootView.post(new PopupShowTask(this, activity, eventName, rootView));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param eventName Sets Event name identifies the event name of an in-app event.
     */
    public void trackEvent(Context context, String eventName, @Nullable Map params) {
        // Six known lp_ names first log an extra Facebook standard event, and two of them also log
        // a Firebase standard event. After that, every name, known or not, goes to all four sinks.
        // For example, lp_complete_registration gives Facebook fb_mobile_complete_registration and
        // lp_complete_registration, gives Firebase sign_up and lp_complete_registration, and also
        // sends the AppsFlyer and server events.
        try {
            // A null eventName throws NullPointerException at this switch. It is caught below and
            // reported as lp_event_error, so no sink receives the event.
            switch (eventName) {
                case "lp_achievement_unlocked":
                    logFacebookEvent(context, "fb_mobile_achievement_unlocked");
                    break;
                case "lp_add_payment_info":
                    logFacebookEvent(context, "fb_mobile_add_payment_info");
                    break;
                case "lp_complete_registration":
                    logFacebookEvent(context, "fb_mobile_complete_registration");
                    FirebaseAnalytics.getInstance(context).logEvent("sign_up", null);
                    break;
                case "lp_tutorial_completion":
                    logFacebookEvent(context, "fb_mobile_tutorial_completion");
                    FirebaseAnalytics.getInstance(context).logEvent("tutorial_complete", null);
                    break;
                case "lp_initiated_checkout":
                    logFacebookEvent(context, "fb_mobile_initiated_checkout");
                    break;
                case "lp_mobile_level_achieved":
                    if (params != null) {
                        if (params.get("level") != null) {
                            // The level is stored before the AppsFlyer payload is built, so the
                            // event carries the new level. A level value that is not a String
                            // throws ClassCastException and aborts the whole event.
                            LPGameInfo.setLevel((String) params.get("level"));
                        }
                    }
                    logFacebookEvent(context, "fb_mobile_level_achieved");
                    break;
            }

            // The sinks run one after another inside the single try, so an exception in any of
            // them skips every later sink and the popup.
            logFacebookEvent(context, eventName);
            trackAppsFlyerEvent(context, eventName);
            logFirebaseEvent(context, eventName);
            sendEventToServer(context, eventName);
            Log2.debug("lPEvent :  " + eventName);

            showGameEventPopup(context, eventName);

        } catch (Exception e) {
            trackErrorEvent(context, e.toString());
        }
    }

    /**
     * @param eventName Sets Event name identifies the event name of an in-app event.
     */
    public void trackEvent(Context context, String eventName) {
        // Passes null params, so an lp_mobile_level_achieved event sent this way leaves the stored
        // level unchanged.
        trackEvent(context, eventName, null);
    }


    /**
     * @param amount
     */
    public void trackPurchase(Context context, String amount) {
        // Facebook is logged before AppsFlyer, so an amount that fails the BigDecimal parse stops
        // both reports and only lp_event_error is sent.
        try {
            Log2.info(" lPpurchaseEvent " + amount);

            /**
             * Facebook Purchase统计
             */
            logFacebookPurchase(context, amount);
            /**
             * AppsFlyer Purchase统计
             */
            trackAppsFlyerPurchase(context, amount);
        } catch (Exception e) {
            trackErrorEvent(context, e.toString());
        }
    }


}
