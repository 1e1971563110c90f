/*
 * start shows a non-cancelable dialog, registers the listener's receiver and deletes the paths
 * from getFiles on a new thread, broadcasting after each one. updateProgress is fed from those
 * broadcasts: it moves the dialog and, at 100, closes it, unregisters the receiver, drops the
 * creator id from the download queue and calls onDocumentDownloaded with size 0. start must run
 * first, because updateProgress uses the dialog that start creates.
 */
package files;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import java.io.File;
import java.util.ArrayList;

import app.assets.ui.LocalizedStrings;
import app.model.ContentItem2;
import app.model.ImageItem;
import core.AppHolder;
import storage.DownloadQueue;

/**
 * Removes a document's offline copy (its file, its unpacked folder or its gallery images) on a
 * background thread, reporting the progress as SEND_ERASE_PROGRESS broadcasts (PROGRESS,
 * B_DOWNLOADED, B_TOTAL) that the screen forwards to updateProgress.
 */
public final class ArchiveDownloader {

    /** The screen that starts the removal and shows its result. */
    public interface Listener {
        void registerEraseProgressReceiver();

        void unregisterEraseProgressReceiver();

        void onDocumentDownloaded(ContentItem2 document, long size);
    }

    public final Context context;
    public final Listener listener;
    public final Handler handler;
    public final ContentItem2 document;
    public ProgressDialog progressDialog;

    public ArchiveDownloader(Context context, Listener listener, Handler handler, ContentItem2 document) {
        this.context = context;
        this.listener = listener;
        this.handler = handler;
        this.document = document;
    }

    public void start() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(LocalizedStrings.getLocalizedString(R.string.TR_ELIMINADO));
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Registered before the thread starts, so no progress broadcast goes out before anyone
        // listens.
        listener.registerEraseProgressReceiver();
        final ArrayList<File> files = getFiles();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size(); i++) {
                    delete(files.get(i));
                    // Progress is the share of paths handled so far. With no galleries there are
                    // four paths, so the reports read 25, 50, 75 and 100, each with the count done
                    // and the total.
                    send(100f * (i + 1) / files.size(), i + 1, files.size());
                }
                if (files.isEmpty()) {
                    send(100f, 0, 0);
                }
            }
        }).start();
    }

    /**
     * Four paths always go in, plus one per gallery image. A path that does not exist is passed
     * over, because listFiles gives null and delete just returns false.
     */
    private ArrayList<File> getFiles() {
        ArrayList<File> files = new ArrayList<>();
        files.add(document.getLocalFile());
        files.add(document.getAlternateFile());
        String documents = ((PelriRenApplication) AppHolder.instance).getDocumentsFolder();
        files.add(new File(documents, FileNameUtils.getSafeName(document.getLabel())));
        files.add(new File(documents, FileNameUtils.getFolderName(document.getLabel())));
        if (document.getGalleries() != null) {
            for (ImageItem image : document.getGalleries()) {
                files.add(new File(documents, FileNameUtils.getSafeName(image.getUrl())));
            }
        }
        return files;
    }

    /**
     * Children go first, because File.delete only removes an empty directory.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private void send(float progress, float done, float total) {
        Intent intent = new Intent("SEND_ERASE_PROGRESS");
        intent.putExtra("PROGRESS", progress);
        intent.putExtra("B_DOWNLOADED", done);
        intent.putExtra("B_TOTAL", total);
        // LocalBroadcastManager delivers on the main thread, so the receiver behind updateProgress
        // runs there even though send runs on the worker.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** A progress report: at 100 the copy is gone and the document's row is shown again. */
    public void updateProgress(float progress, float done, float total) {
        // Rounded to the dialog's whole percent: with six paths the first report, 16.67, shows as
        // 17.
        progressDialog.setProgress(Math.round(progress));
        if (progress >= 100f) {
            progressDialog.dismiss();
            listener.unregisterEraseProgressReceiver();
            ArrayList ids = DownloadQueue.getInstance().getIds();
            // Written back only when the creator id was in the list.
            if (ids != null && ids.remove(document.getCreatorId())) {
                DownloadQueue.getInstance().setIds(ids);
            }
            listener.onDocumentDownloaded(document, 0);
        }
    }
}
