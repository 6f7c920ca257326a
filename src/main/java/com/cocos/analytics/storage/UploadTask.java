/*
 * Reads one batch of the oldest stored records, joins their UTF-8 JSON blobs into a single array
 * string, and posts it with a shared OkHttp client to the address held by CAAgent. The call is
 * synchronous, so the thread running this waits for the response.
 */
package com.cocos.analytics.storage;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.AnalyticsLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the stored records to the upload address as one JSON array, and deletes them once the
 * server has taken them; on a failure they stay for the next check.
 */
final class UploadTask implements Runnable {
    /**
     * At most this many records go into one request; any more wait for a later run.
     */
    private static final int BATCH = 100;
    private static final OkHttpClient client = new OkHttpClient();
    final EventUploader uploader;

    UploadTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        List<Object[]> records = LogDatabase.getRecords(BATCH);
        if (records.isEmpty()) {
            return;
        }
        StringBuilder body = new StringBuilder("[");
        for (Object[] record : records) {
            // A comma goes before every record except the first; a length of 1 means only the
            // opening bracket is there yet. For records a and b the body is "[a,b]".
            if (body.length() > 1) {
                body.append(',');
            }
            body.append(new String((byte[]) record[1], StandardCharsets.UTF_8));
        }
        body.append(']');
        Request request = new Request.Builder()
                .url(CAAgent.sharedInstance().getUploadUrl())
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // The last record has the largest id because getRecords orders by id, so deleting
                // up to it removes exactly this batch.
                LogDatabase.deleteRecords((Long) records.get(records.size() - 1)[0]);
                AnalyticsLog.debug("uploaded " + records.size() + " records");
            } else {
                AnalyticsLog.error("upload failed: " + response.code());
            }
        } catch (IOException e) {
            AnalyticsLog.error("upload failed: " + e);
        }
    }
}
