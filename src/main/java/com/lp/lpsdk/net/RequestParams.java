/*
 * Carries one POST request's settings, assembled through the nested Builder, whose build hands
 * itself to the private constructor. Fields left unset keep Java defaults: url null, requestType
 * 0, showLoading false and an empty params map.
 */
package com.lp.lpsdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One form request: its address, its type (which the requester's result is keyed on), its fields
 * and whether the loading view shows meanwhile.
 */
public class RequestParams {
    private final String url;
    private final int requestType;
    private final HashMap<String, String> params;
    private final boolean showLoading;

    private RequestParams(Builder builder) {
        this.url = builder.url;
        this.requestType = builder.requestType;
        // The map is copied, so the built request no longer shares the map given to
        // Builder.params. A null map passed there throws here.
        this.params = new HashMap<>(builder.params);
        this.showLoading = builder.showLoading;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Returns the request's own map, not a copy, so a caller's changes alter what Downloader
     * posts.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public static class Builder {
        private String url;
        private int requestType;
        private Map<String, String> params = new HashMap<>();
        private boolean showLoading;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder params(Map<String, String> params) {
            // Stored by reference until build copies it.
            this.params = params;
            return this;
        }

        public Builder showLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
