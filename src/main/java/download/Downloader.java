/*
 * Downloads the queued files in order on the calling thread and reports progress and one final
 * outcome to a DownloadListener. start walks a copy of the queue. fetch streams each HTTP body
 * into the item's temp file and then moves it over the final file. cancel may be called from
 * another thread, and the volatile flag is checked between files and between buffers.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the queued files one after the other on the calling thread: each is written to its
 * temporary file and moved into place once complete, so a file never exists half written.
 */
public final class Downloader {
    public final ArrayList<DownloadItem> queue = new ArrayList<>();
    public final DownloadListener listener;
    private volatile boolean cancelled;

    public Downloader(DownloadListener listener) {
        this.listener = listener;
    }

    /** Downloads the queue, then reports the outcome. */
    public void start() {
        long downloaded = 0;
        int errors = 0;
        String lastError = null;
        // Iterating a copy means changes made to queue during a run do not affect which files this
        // loop visits.
        for (DownloadItem item : new ArrayList<>(queue)) {
            if (cancelled) {
                listener.onDownloadCancelled();
                return;
            }
            try {
                // downloaded totals the earlier files, so progress is cumulative: after a 100-byte
                // file, 50 bytes into the next file reports 150.
                downloaded += fetch(item, downloaded);
                listener.onDownloadItemSuccess(item);
            } catch (IOException e) {
                errors++;
                lastError = e.getMessage();
                // The partial temp file is removed, and a failed file adds nothing to downloaded.
                item.tempFile.delete();
                listener.onDownloadItemError(item);
            }
        }
        // Checked in this order: cancelled, no errors, every file failed, some files failed. With
        // 3 items and 1 error, onDownloadFinishedWithErrors(1) is reported. An empty queue reports
        // onDownloadFinished.
        if (cancelled) {
            listener.onDownloadCancelled();
        } else if (errors == 0) {
            listener.onDownloadFinished();
        } else if (errors == queue.size()) {
            listener.onDownloadError(lastError);
        } else {
            listener.onDownloadFinishedWithErrors(errors);
        }
    }

    /** Stops after the file being downloaded. */
    public void cancel() {
        cancelled = true;
    }

    private long fetch(DownloadItem item, long before) throws IOException {
        File parent = item.file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
        connection.setInstanceFollowRedirects(true);
        long count = 0;
        try {
            // Any non-2xx status, such as 404, fails this file only.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + item.url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(item.tempFile)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A mid-file cancel throws here, so start counts the file as an error and
                    // deletes its temp file. The next loop check then reports onDownloadCancelled.
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    count += read;
                    listener.onDownloadProgress(before + count);
                }
            }
        } finally {
            connection.disconnect();
        }
        // This reads as (exists && !delete) || !rename. The move fails if the old final file
        // cannot be removed or if the rename fails.
        if (item.file.exists() && !item.file.delete() || !item.tempFile.renameTo(item.file)) {
            throw new IOException("cannot move " + item.tempFile + " to " + item.file);
        }
        return count;
    }
}
