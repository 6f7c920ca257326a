/*
 * Runnable that, when run, calls checkAndUploadLog on the uploader given at construction.
 */
package com.cocos.analytics.storage;

final class UploadCheckTask implements Runnable {
    final EventUploader uploader;

    UploadCheckTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.checkAndUploadLog();
    }
}
