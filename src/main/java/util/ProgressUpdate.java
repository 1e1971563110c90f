package util;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.pelriren.docs.download.FileDownloaderService;

/**
 * Reports a download's progress to the screens following it: a countdown_broadcast with the
 * percentage (PROGRESS), the bytes downloaded (B_DOWNLOADED) and the bytes in all (B_TOTAL).
 */
public final class ProgressUpdate implements Runnable {
    public final FileDownloaderService service;
    public final long downloadedSize;
    public final float progress;
    public final float lastProgress;

    public ProgressUpdate(FileDownloaderService service, long downloadedSize, float progress, float lastProgress) {
        this.service = service;
        this.downloadedSize = downloadedSize;
        this.progress = progress;
        this.lastProgress = lastProgress;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putFloat("PROGRESS", progress);
        extras.putFloat("B_DOWNLOADED", downloadedSize);
        extras.putFloat("B_TOTAL", service.downloadSize);
        extras.putBoolean("ERROR", false);
        Intent intent = new Intent("countdown_broadcast");
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }
}
