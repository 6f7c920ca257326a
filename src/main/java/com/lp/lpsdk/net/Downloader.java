package com.lp.lpsdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's HTTP client: form posts and file downloads. Download results reach their callback on
 * the main thread.
 */
public class Downloader {

    public interface DownloadCallback {
        void onFailure(String error);

        void onSuccess(File file);
    }

    private static Downloader instance = null;
    /**
     * FileDownloadCallback gets this downloader, so it can pass results from OkHttp's threads to
     * the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One client for every request, so OkHttp shares its connection pool and threads among them.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /**
     * Posts the request's params as a form; a null value is sent empty.
     */
    public void request(RequestParams requestParams, Callback callback, String... tags) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : requestParams.getParams().entrySet()) {
            // OkHttp's FormBody does not take a null value, so null is sent as "".
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(requestParams.getUrl()).post(form.build()).build();
        // Unlike download, this callback runs on an OkHttp thread, not the main thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Saves the file at url under parentPath, named as the url's last segment.
     */
    public void download(String url, String parentPath, DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        File file = new File(parentPath, request.url().pathSegments().get(request.url().pathSize() - 1));
        client.newCall(request).enqueue(new FileDownloadCallback(this, callback, file));
    }
}
