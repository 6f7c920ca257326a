package com.cocos.analytics.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.lp.lpsdk.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EventUploaderTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private EventUploader uploader;

    @Before
    public void startUploader() {
        CAAgent.init(context, server.url("/upload"));
        uploader = new EventUploader();
    }

    /** The scheduled check: stores the buffer and waits for the upload it starts. */
    private void check() throws Exception {
        uploader.checkAndUploadLog();
        if (uploader.uploadTask != null) {
            // get blocks until the upload finishes and rethrows any exception it threw, so the
            // assertions see its outcome.
            uploader.uploadTask.get();
        }
    }

    @Test
    public void storedEventsAreUploadedAndDeleted() throws Exception {
        for (int i = 0; i < 3; i++) {
            uploader.enqueueEvent(new HeartbeatEvent(context));
        }
        uploader.flushPendingEvents();
        assertEquals(3, LogDatabase.getRecordCount());
        check();
        assertEquals(0, LogDatabase.getRecordCount());
        assertEquals(1, server.uploads.size());
        // Splitting on the marker yields one more piece than there are matches, so three
        // heartbeats give four pieces.
        assertEquals(3, server.uploads.get(0).split("\"type\":\"heartbeat\"").length - 1);
    }

    @Test
    public void failedUploadKeepsTheRecordsForTheNextCheck() throws Exception {
        CAAgent.init(context, "http://127.0.0.1:1/upload");
        uploader.enqueueEvent(new HeartbeatEvent(context));
        uploader.enqueueEvent(new HeartbeatEvent(context));
        check();
        long kept = LogDatabase.getRecordCount();
        // At least the two heartbeats, which check stored from the buffer without a flush.
        assertTrue(kept >= 2);
        CAAgent.init(context, server.url("/upload"));
        check();
        assertEquals(0, LogDatabase.getRecordCount());
        // Every kept record goes out in the first successful upload.
        assertEquals(kept, server.uploads.get(0).split("heartbeat").length - 1);
    }

    @Test
    public void heartbeatIsAddedOnlyWhileEnabled() {
        uploader.destroy();
        long before = LogDatabase.getRecordCount();
        uploader.sendHeartbeat();
        uploader.destroy();
        assertEquals(before, LogDatabase.getRecordCount());
        uploader.enableHeartbeat();
        uploader.sendHeartbeat();
        uploader.destroy();
        assertEquals(before + 1, LogDatabase.getRecordCount());
        uploader.disableHeartbeat();
        uploader.sendHeartbeat();
        uploader.destroy();
        assertEquals(before + 1, LogDatabase.getRecordCount());
    }
}
