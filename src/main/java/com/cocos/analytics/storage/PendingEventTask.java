/*
 * Runnable that, when run, calls flushPendingEvents on the uploader given at construction.
 */
package com.cocos.analytics.storage;

final class PendingEventTask implements Runnable {
    final EventUploader uploader;

    PendingEventTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.flushPendingEvents();
    }
}
