package com.cocos.analytics.event;

import org.json.JSONObject;

/**
 * An analytics event, stored and uploaded as its JSON.
 */
public abstract class BaseEvent {
    /**
     * Taken when the event object is built, in milliseconds since the epoch, not when it is
     * uploaded.
     */
    protected final long timestamp = System.currentTimeMillis();

    public abstract JSONObject toJson();
}
