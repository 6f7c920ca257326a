/*
 * Static, process-wide store with setters only. Each value keeps its Java default (false, 0 or
 * null) until its setter runs, and every later call overwrites it.
 */
package com.lp.lpsdk.bean;

/**
 * Switches and keys that the init answer sets.
 */
public class LPStatusControllerInfo {
    private static boolean isFBEnable;
    private static long fbTokenOutTime;
    private static boolean isGoogleLoginEnable;
    private static String encryptionKey;

    public static void setIsFBEnable(boolean isFBEnable) {
        LPStatusControllerInfo.isFBEnable = isFBEnable;
    }

    public static void setFbTokenOutTime(long fbTokenOutTime) {
        LPStatusControllerInfo.fbTokenOutTime = fbTokenOutTime;
    }

    public static void setIsGoogleLoginEnable(boolean isGoogleLoginEnable) {
        LPStatusControllerInfo.isGoogleLoginEnable = isGoogleLoginEnable;
    }

    public static void setEncryptionKey(String encryptionKey) {
        LPStatusControllerInfo.encryptionKey = encryptionKey;
    }
}
