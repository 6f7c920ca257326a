package com.lp.lpsdk.bean;

/**
 * The passport of the logged-in user; null when nobody is logged in.
 */
public class LPCacheInfo {
    private static String passport;

    public static String getPassport() {
        return passport;
    }

    /**
     * Set after a successful login; pay requests read it.
     */
    public static void setPassport(String passport) {
        LPCacheInfo.passport = passport;
    }
}
