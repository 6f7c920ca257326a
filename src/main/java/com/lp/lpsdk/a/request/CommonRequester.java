package com.lp.lpsdk.a.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.net.RequestParams;

import java.util.Map;

/**
 * The requester of the login and pay screens: a successful answer's fields reach the observers in
 * LPData.
 */
public class CommonRequester extends BaseRequester {

    public CommonRequester(Context context) {
        super(context);
    }

    /**
     * Posts the params with the app's site and game codes, showing the loading view; code "0" is
     * success.
     */
    public void post(String url, int requestType, Map<String, String> params) {
        // Writes into the caller's map, so the map must be mutable, and any siteCode or gameCode
        // it already holds is replaced.
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        request(new RequestParams.Builder()
                .url(url)
                .requestType(requestType)
                .params(params)
                .showLoading(true)
                .build(), "0");
    }

    @Override
    public void onResult(int requestType, String code, String result, Map<String, Object> params) {
        // RequestCallback calls onResult only for a code among the tags, so every key of the
        // answer is copied in and dispatched as a success.
        Map<String, Object> data = createParams();
        data.putAll(JSON.parseObject(result));
        dispatchResult(data, requestType, true);
    }
}
