/*
 * Static logging helpers that all write under one tag, plus a check for a debuggable build and a
 * formatter that logs a request as one query-style line.
 */
package com.lp.lpsdk.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lp.lpsdk.app.LPApplication;

import java.util.Map;

/**
 * The SDK's log, under the tag "lpSDK".
 */
public class Log2 {
    private static final String TAG = "lpSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug() {
        LPApplication app = LPApplication.getApplicationInstance();
        // False when no application instance exists yet.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logRequest(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        // Builds url?k1=v1&k2=v2 without encoding, in the map's iteration order; for example, url
        // u with {a=1} gives u?a=1.
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        debug("请求:" + builder);
    }
}
