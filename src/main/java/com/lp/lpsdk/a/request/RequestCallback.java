/*
 * OkHttp callback whose methods run on a network thread. Each reads what it needs there and posts
 * the rest to the main looper, where the requester hides its progress and is told the outcome.
 */
package com.lp.lpsdk.a.request;

import android.os.Handler;
import android.os.Looper;

import com.lp.lpsdk.net.RequestParams;
import com.lp.lpsdk.util.LPResultParser;
import com.lp.lpsdk.util.Log2;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands a request's answer to its requester on the main thread: a "code" among the tags (the
 * success codes) goes to onResult, another code to notifyFailure, a network failure to
 * notifyError.
 */
class RequestCallback implements Callback {
    final BaseRequester requester;
    final RequestParams params;
    final String[] tags;
    /**
     * Bound to the main looper, so the posted work runs on the UI thread whichever thread OkHttp
     * calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    RequestCallback(BaseRequester requester, RequestParams params, String[] tags) {
        this.requester = requester;
        this.params = params;
        this.tags = tags;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requester.hideProgress();
                requester.notifyError(params.getRequestType(), e.toString());
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, on the network thread, because reading it blocks and an OkHttp
        // body can be read only once; the main thread then gets only the string.
        final String result = response.body().string();
        Log2.debug("返回:" + result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                requester.hideProgress();
                String code = LPResultParser.getString(result, "code");
                // With tags {"0"}, as CommonRequester passes them, code "0" goes to onResult and
                // code "1" goes to notifyFailure.
                if (Arrays.asList(tags).contains(code)) {
                    requester.onResult(params.getRequestType(), code, result, null);
                } else {
                    requester.notifyFailure(params.getRequestType(), result);
                }
            }
        });
    }
}
