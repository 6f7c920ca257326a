package com.lp.lpsdk.app;

import android.app.Application;
import android.content.Context;

/**
 * The application declared in the manifest; the SDK reaches its context through it.
 */
public class LPApplication extends Application {

    /**
     * Null until onCreate runs, so the SDK works only when this class is the manifest's
     * application.
     */
    private static LPApplication instance;

    public static LPApplication getApplicationInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
