/*
 * Writes a finished download to a file for the Downloader's OkHttp calls and reports the outcome
 * to an optional listener. OkHttp runs both callbacks off the main thread, so each listener call
 * is posted to the downloader's handler and runs on that handler's thread. A network failure, an
 * error status or an I/O error while writing all end in onFailure with the exception text. A fully
 * copied body ends in onSuccess with the file.
 */
package com.lp.lpsdk.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.lp.lpsdk.util.Log2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FileDownloadCallback implements Callback {
    final File file;
    final Downloader downloader;
    final Downloader.DownloadCallback listener;

    FileDownloadCallback(Downloader downloader,
                         Downloader.DownloadCallback listener,
                         File file) {
        this.downloader = downloader;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // With no listener the download still runs but nothing is reported.
        if (listener != null) {
            downloader.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e.toString());
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is copied in 2048-byte chunks; the FileOutputStream starts the file empty,
        // replacing any earlier content.
        byte[] buf = new byte[2048];
        int len = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // An error status is a failed download; its body is not saved.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            if (listener != null) {
                downloader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(file);
                    }
                });
            }
        } catch (final IOException e) {
            if (listener != null) {
                downloader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e.toString());
                    }
                });
            }
        } finally {
            // Both streams are closed whether the copy finished or failed; a close error is only
            // logged.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                Log2.error(" " + e.toString());
            }
        }
    }
}
