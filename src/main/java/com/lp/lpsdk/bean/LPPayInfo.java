/*
 * Singleton created on first use, holding the item code and LP order id that LPPayActivity sets
 * after a successful pay answer. Both are null before the first one and are overwritten by each
 * later one.
 */
package com.lp.lpsdk.bean;

/**
 * The item and order id of the last paid order.
 */
public class LPPayInfo {
    private static LPPayInfo instance = null;

    private String itemCode;
    private String lpOrderId;

    public static LPPayInfo getInstance() {
        if (instance == null) {
            instance = new LPPayInfo();
        }
        return instance;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getLPOrderId() {
        return lpOrderId;
    }

    public void setLPOrderId(String lpOrderId) {
        this.lpOrderId = lpOrderId;
    }
}
