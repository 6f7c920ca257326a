package com.lp.lpsdk.a.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * The requester of the login and pay screens: a successful answer's fields reach the observers in
 * LPData.
 */
public class CommonRequester extends BaseRequester {

    public CommonRequester(Context context) {
        super(context);
    }

    @Override
    public void onResult(int apiName, String code, String result, Map<String, Object> params) {
        Map<String, Object> data = createParams();
        data.putAll(JSON.parseObject(result));
        dispatchResult(data, apiName, true);
    }
}
