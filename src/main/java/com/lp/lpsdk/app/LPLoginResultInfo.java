/*
 * Holder for the four login result fields; the login screen builds it from the server answer and
 * hands it to the game's login listener.
 */
package com.lp.lpsdk.app;

/**
 * 登录结果
 */
public class LPLoginResultInfo {
    private final String ck;
    private final String time;
    private final String siteCode;
    private final String passport;

    /**
     * Values are stored as given, including the text "null" that the login screen makes for absent
     * keys.
     */
    public LPLoginResultInfo(String ck, String time, String siteCode, String passport) {
        this.ck = ck;
        this.time = time;
        this.siteCode = siteCode;
        this.passport = passport;
    }

    public String getCk() {
        return ck;
    }

    public String getTime() {
        return time;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getPassport() {
        return passport;
    }

    @Override
    public String toString() {
        return "LPLoginResultInfo{ck=" + ck + ", time=" + time + ", siteCode=" + siteCode + ", passport=" + passport + "}";
    }
}
