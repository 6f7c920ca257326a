/*
 * Runnable that, when run, calls sendHeartbeat on the uploader given at construction.
 */
package com.cocos.analytics.storage;

final class HeartbeatTask implements Runnable {
    final EventUploader uploader;

    HeartbeatTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.sendHeartbeat();
    }
}
