/*
 * Buffers analytics events in memory and moves them into a local log database, from which uploads
 * are made on a separate single-thread executor. One scheduled thread runs an UploadCheckTask
 * every 30 seconds and a HeartbeatTask every 60 seconds, and each enqueued event also queues a
 * PendingEventTask on that same thread. The pending JSON array is shared state guarded by a static
 * lock and replaced with a fresh array after every flush. An UploadTask is submitted only when the
 * database holds records and no earlier upload is still pending or running.
 */
package com.cocos.analytics.storage;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.BaseEvent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.util.AnalyticsLog;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventUploader {
    /**
     * Static, so every instance shares it; it guards both appends to pendingEvents and the flush
     * that swaps the array.
     */
    private static final Object lock = new Object();
    private ScheduledExecutorService scheduler = null;
    ExecutorService uploadExecutor = null;
    Future uploadTask = null;
    private JSONArray pendingEvents = new JSONArray();
    /**
     * Volatile so a change made by enableHeartbeat or disableHeartbeat on one thread is seen by
     * sendHeartbeat running on another.
     */
    volatile boolean heartbeatEnabled = false;

    public EventUploader() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new UploadCheckTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 60, 60, TimeUnit.SECONDS);
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Does nothing until CAAgent is initialised; if the database still cannot be opened, queued
     * events stay in memory for a later call.
     */
    void checkAndUploadLog() {
        AnalyticsLog.debug("checkAndUploadLog");
        if (CAAgent.isInited()) {
            if (!LogDatabase.isOpen()) {
                LogDatabase.open();
            }
            if (!LogDatabase.isOpen()) {
                AnalyticsLog.error("checkAndUploadLog, database is not open!");
                return;
            }
            // Flushing before counting means events queued since the last check are included in
            // the record count that decides whether to upload.
            flushPendingEvents();
            if (LogDatabase.getRecordCount() != 0) {
                // only one upload runs at a time
                Future currentTask = uploadTask;
                if (currentTask == null || currentTask.isDone()) {
                    uploadTask = uploadExecutor.submit(new UploadTask(this));
                }
            }
        }
    }

    /**
     * Synchronized on the instance, which is a different monitor from the static lock; when the
     * database is closed the record is not stored and only an error is logged.
     */
    private synchronized void saveRecord(String key, String logData) {
        if (LogDatabase.isOpen()) {
            LogDatabase.insertRecord(key, toUtf8Bytes(logData));
        } else {
            AnalyticsLog.error("addRecordToDataBase, database init failed!");
        }
    }

    /**
     * Returns null for a null input and also if the UTF-8 charset is reported unsupported.
     */
    private static byte[] toUtf8Bytes (String value) {
        try {
            if (value != null) {
                return value.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // do nithing
        }
        return null;
    }

    /**
     * Heartbeats take the same path as user events, through the pending array, and are skipped
     * when no context is available.
     */
    void sendHeartbeat() {
        if (heartbeatEnabled) {
            AnalyticsLog.debug("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                enqueueEvent(new HeartbeatEvent(context));
            }
        }
    }

    /**
     * Each element is stored under the key "userEvent" as its JSON text; a JSONException on one
     * element is logged and the loop continues with the next.
     */
    final void flushPendingEvents() {
        if (pendingEvents != null) {
            synchronized (lock) {
                for (int i = 0; i < pendingEvents.length(); i++) {
                    try {
                        saveRecord("userEvent", pendingEvents.get(i).toString());
                    } catch (JSONException ex) {
                        AnalyticsLog.exception(ex);
                    }
                }
                // new empty array
                pendingEvents = new JSONArray();
            }
        }
    }

    /**
     * Only moves queued events into the database; no upload is started here.
     */
    public final void destroy() {
        AnalyticsLog.debug("destroy...");
        flushPendingEvents();
    }

    public final void enqueueEvent(BaseEvent event) {
        if (pendingEvents != null) {
            synchronized (lock) {
                // Appending under the lock keeps the event from landing in an array that a
                // concurrent flush is about to replace.
                pendingEvents.put(event.toJson());

                scheduler.execute(new PendingEventTask(this));
            }
        }
    }

    public final void disableHeartbeat() {
        heartbeatEnabled = false;
    }

    public final void enableHeartbeat() {
        heartbeatEnabled = true;
    }
}
