package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.storage.LogDatabase;

/**
 * The analytics agent that the game starts with its context and the address that stored events
 * are uploaded to.
 */
public final class CAAgent {
    /**
     * One agent per process: sharedInstance always returns this object, and init fills it in.
     */
    private static final CAAgent instance = new CAAgent();
    private static volatile boolean inited = false;
    private Context context;
    private String uploadUrl;

    public static CAAgent sharedInstance() {
        return instance;
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * Keeps the application context rather than the one passed, so the agent never holds an
     * activity. The fields are set before the database opens, because open reads the context back
     * from this agent.
     */
    public static void init(Context context, String uploadUrl) {
        instance.context = context.getApplicationContext();
        instance.uploadUrl = uploadUrl;
        inited = true;
        LogDatabase.open();
    }

    public Context getContext() {
        return context;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
