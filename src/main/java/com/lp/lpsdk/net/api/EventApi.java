/*
 * Assembles one analytics event as a form of twelve fields and posts it through Downloader.request
 * to UrlConfig.analyzeUrl. The given callback runs on OkHttp's thread. App fields come from the
 * LPAppInfo singleton, while role and passport fields come from LPGameInfo and LPCacheInfo as they
 * stand at the moment of the call.
 */
package com.lp.lpsdk.net.api;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.net.Downloader;
import com.lp.lpsdk.net.RequestParams;
import com.lp.lpsdk.net.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Reports SDK events to the LP server's analyze address.
 */
public class EventApi {
    private static EventApi instance = null;

    public static EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }

    /**
     * Posts the event with the app, game and user fields last saved.
     */
    public void reportEvent(Callback callback, String eventName) {
        LPAppInfo appInfo = LPAppInfo.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("eventName", eventName);
        params.put("siteCode", appInfo.getSiteCode());
        params.put("gameCode", appInfo.getGameCode());
        params.put("os", appInfo.getOs());
        params.put("appVersion", appInfo.getAppVersion());
        params.put("packageName", appInfo.getPackageName());
        params.put("androidID", appInfo.getAndroidID(LPApplication.getApplicationInstance().getContext()));
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleId", LPGameInfo.getRoleId());
        params.put("roleName", LPGameInfo.getRoleName());
        params.put("level", LPGameInfo.getLevel());
        // Null after logout; Downloader then sends it as an empty value.
        params.put("passport", LPCacheInfo.getPassport());
        // No requestType or showLoading is set, so they stay 0 and false.
        RequestParams requestParams = new RequestParams.Builder()
                .url(UrlConfig.analyzeUrl)
                .params(params)
                .build();
        Downloader.getInstance().request(requestParams, callback);
    }
}
