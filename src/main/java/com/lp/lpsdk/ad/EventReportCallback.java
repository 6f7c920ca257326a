/*
 * OkHttp callback that only logs the outcome of an event report: the exception on a network
 * failure, and the body text on any answer.
 */
package com.lp.lpsdk.ad;

import android.content.Context;

import com.lp.lpsdk.util.Log2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Logs the LP server's answer to an event report.
 */
class EventReportCallback implements Callback {
    final EventTracker tracker;
    final Context context;

    EventReportCallback(EventTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log2.error(" 事件上报失败 " + e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Every HTTP status lands here, error codes included; the body is read once and logged.
        Log2.debug(" 事件上报 " + response.body().string());
    }
}
