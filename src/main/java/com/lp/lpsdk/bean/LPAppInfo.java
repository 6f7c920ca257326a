/*
 * Singleton created on first use, holding app and device fields. init reads the package name,
 * version name, default locale and the siteCode and gameCode string resources from the application
 * context, so LPApplication must already be created. Before init runs, the fields it fills are
 * null, while os is "android" from the start. The class also keeps the game's activity and passes
 * role data on to LPGameInfo.
 */
package com.lp.lpsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.util.ResUtil;

import java.util.Locale;

/**
 * App fields sent with every request and event; filled by init() from the package and from the
 * string resources siteCode and gameCode.
 */
public class LPAppInfo {
    private static LPAppInfo instance = null;

    private String appVersion;
    private String packageName;
    private String os = "android";
    private String language;
    private String siteCode;
    private String gameCode;
    private Activity gameActivity;

    public static LPAppInfo getInstance() {
        if (instance == null) {
            instance = new LPAppInfo();
        }
        return instance;
    }

    public void init() {
        Context context = LPApplication.getApplicationInstance().getContext();
        packageName = context.getPackageName();
        try {
            // If the lookup fails, the version stays null and the error is only logged.
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log2.error(" " + e.toString());
        }
        // Locale.toString gives forms such as "en_US".
        language = Locale.getDefault().toString();
        siteCode = ResUtil.getString(context, "siteCode");
        gameCode = ResUtil.getString(context, "gameCode");
    }

    /**
     * Saves the role the game reports, which later events and orders carry.
     */
    public void saveGameInfo(String serverCode, String level, String roleId, String roleName) {
        // Values are stored as given; LPPayActivity later sends roleId and serverCode with each
        // order.
        LPGameInfo.setServerCode(serverCode);
        LPGameInfo.setLevel(level);
        LPGameInfo.setRoleId(roleId);
        LPGameInfo.setRoleName(roleName);
    }

    public String getAndroidID(Context context) {
        // Reads ANDROID_ID from secure settings on every call; the value is not cached.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOs() {
        return os;
    }

    public String getLanguage() {
        return language;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }
}
