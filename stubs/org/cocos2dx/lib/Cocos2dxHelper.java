package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's helper, which hands the SDK's values to the game's script.
 * Here each value is logged under the tag "Cocos2dxHelper".
 */
public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    public static void sdkSetUserId(String userId) {
        Log.i(TAG, "sdkSetUserId " + userId);
    }

    public static void sdkSetUserCode(String userCode) {
        Log.i(TAG, "sdkSetUserCode " + userCode);
    }

    public static void sdkSetUserCk(String ck) {
        Log.i(TAG, "sdkSetUserCk " + ck);
    }

    public static void sdkSetUserTime(String time) {
        Log.i(TAG, "sdkSetUserTime " + time);
    }

    public static void sdkLoginResult(String result) {
        Log.i(TAG, "sdkLoginResult " + result);
    }
}
