/*
 * Builds the heartbeat record's JSON from the package name, read once in the constructor, and the
 * creation time inherited from BaseEvent.
 */
package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.util.AnalyticsLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the analytics server that the app is still running.
 */
public class HeartbeatEvent extends BaseEvent {
    private final String packageName;

    public HeartbeatEvent(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "heartbeat");
            json.put("package", packageName);
            // The timestamp is taken when the event is constructed, not when it is serialised, so
            // a queued event keeps its original time.
            json.put("time", timestamp);
        } catch (JSONException e) {
            AnalyticsLog.exception(e);
        }
        return json;
    }
}
