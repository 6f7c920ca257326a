/*
 * Holder for one saved account's name.
 */
package com.lp.lpsdk.bean;

/**
 * A saved account.
 */
public class LPUserInfo {
    private final String name;

    public LPUserInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
