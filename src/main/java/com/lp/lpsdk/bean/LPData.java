/*
 * Plain holder for one request outcome: its request type, a success flag and the answer's fields
 * as a map. LPBaseActivity.update casts each observer notification to this type, and the screens
 * branch on the success flag first.
 */
package com.lp.lpsdk.bean;

import java.util.Map;

/**
 * A request's result as the requesters hand it to their observers.
 */
public class LPData {
    private int requestType;
    private boolean success;
    private Map<String, Object> data;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
