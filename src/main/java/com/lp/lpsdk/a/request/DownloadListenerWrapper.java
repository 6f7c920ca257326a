/*
 * Wraps a download callback so that the requester's progress view is hidden before the wrapped
 * listener hears of success or failure, but only when the download was started with showLoading
 * set.
 */
package com.lp.lpsdk.a.request;

import com.lp.lpsdk.net.Downloader;

import java.io.File;

/**
 * Hides the progress that the download showed, then hands the result on.
 */
class DownloadListenerWrapper implements Downloader.DownloadCallback {
    final BaseRequester requester;
    /**
     * Should match whether progress was shown for this download; when false, no hide is done.
     */
    final boolean showLoading;
    final Downloader.DownloadCallback listener;

    DownloadListenerWrapper(BaseRequester requester, boolean showLoading, Downloader.DownloadCallback listener) {
        this.requester = requester;
        this.showLoading = showLoading;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        if (showLoading) {
            requester.hideProgress();
        }
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(File file) {
        if (showLoading) {
            requester.hideProgress();
        }
        listener.onSuccess(file);
    }
}
