/*
 * Static helpers the SDK uses to read device and app state. They find the SDK directory on
 * external storage, read manifest meta-data, name the connected network's kind, decode URLs, tell
 * whether an app is installed or in front, and check Google Play services. The class keeps no
 * state. getMetaData reaches the app through LPApplication.getApplicationInstance(); the other
 * methods use the Context or Activity the caller passes.
 */
package com.lp.lpsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.app.LPApplication;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

public class SdkUtils {

    /**
     * 返回SD卡路径
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdkDirectory(Context context) {
        // The path is the external storage root, then .system/lpsdk, then the gameCode string
        // resource; root /sdcard with gameCode abc gives /sdcard/.system/lpsdk/abc.
        String sdkDirectory = getExternalStoragePath() + File.separator + ".system" + File.separator + "lpsdk" + File.separator + ResUtil.getString(context, "gameCode");
        if (TextUtils.isEmpty(sdkDirectory)) {
            EventTracker.getInstance().trackEvent(context, "lp_file_Path_is_Empty");
        }
        return sdkDirectory;
    }

    /**
     * Maps the radio type to a generation label; unknown types, including newer ones, return "5G".
     */
    private static String getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            default:
                return "5G";
        }
    }

    public static String getMetaData(@NonNull String key) {
        String value = "";
        // The package manager and package name both come from the LPApplication instance's
        // context, so this reads this app's own manifest.
        PackageManager packageManager = LPApplication.getApplicationInstance().getContext().getPackageManager();
        String name = LPApplication.getApplicationInstance().getContext().getPackageName();
        try {
            ApplicationInfo appinfo = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
            // A missing key, or a manifest with no meta-data, becomes the text "null", which is
            // turned into "" below.
            value = String.valueOf(appinfo.metaData == null ? null : appinfo.metaData.get(key));
            // Non-string values are turned into text, so an integer 123 gives "123"; a stored
            // string that is literally "null" also comes back as "".
            return value.equals("null") ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, returning "".
        return value;
    }

    /**
     * 获取当前时间戳 毫秒
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Round-trips the text through UTF-8 bytes and URL-decodes it only when that leaves it
     * unchanged; otherwise it is returned as given. "a%20b+c" gives "a b c", since + also decodes
     * to a space. A bad escape such as "%zz" throws, and the method returns null.
     */
    public static String decodeUrl(String urlStr) {
        if (urlStr == null) {
            return null;
        }
        try {
            String decodeStr = new String(urlStr.getBytes("UTF-8"), "UTF-8");
            if (urlStr.equals(decodeStr)) {
                return URLDecoder.decode(urlStr, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            urlStr = null;
        }

        return urlStr;
    }

    /**
     * Returns null when nothing is connected. A mobile connection with no default proxy host gives
     * a generation label from getMobileNetworkType, and one with a proxy host gives null. Any
     * other type name, such as "WIFI", is returned as the system reports it.
     */
    public static String getActiveNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            String typeName = info.getTypeName();
            if (typeName.equalsIgnoreCase("mobile")) {
                String host = Proxy.getDefaultHost();
                if (TextUtils.isEmpty(host)) {
                    typeName = getMobileNetworkType(context);
                } else {
                    typeName = null;
                }
            }
            return typeName;
        }
        return null;
    }

    /**
     * 检查app是否位于前台
     */
    public static boolean isAppOnTop(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task in the list is compared with packageName; a null or empty list gives
        // false.
        List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);
        if (runningTaskList != null && runningTaskList.size() > 0) {
            return runningTaskList.get(0).topActivity.getPackageName().equals(packageName);
        }
        return false;
    }

    /**
     * 检查指定包名的应用是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager; otherwise a
        // failed lookup means not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException noe) {
            return false;
        }
    }

    /**
     * 检测设备是否安装Google Play Services APK。
     *
     * @return 成功返回true，失败返回false
     */
    public static boolean isGooglePlayAvailable(Activity mActivity) {
        boolean result = false;
        // Code 0 returns true. Codes 1, 2, 3 and 9 show the library's error dialog for this
        // activity with request code 0 and return false. Any other code returns false with no
        // dialog.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (code != 0 && (code == 1 || code == 2 || code == 3 || code == 9)) {
            GoogleApiAvailability.getInstance().getErrorDialog(mActivity, code, 0).show();
        } else if (code == 0) {
            result = true;
        }
        return result;
    }
}
