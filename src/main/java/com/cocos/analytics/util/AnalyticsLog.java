/*
 * Thin wrappers over android.util.Log at debug and error level, all under one tag. exception also
 * passes the throwable, so its stack trace is logged.
 */
package com.cocos.analytics.util;

import android.util.Log;

/**
 * The analytics log, under the tag "CocosAnalytics".
 */
public class AnalyticsLog {
    private static final String TAG = "CocosAnalytics";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
