package files;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.docs.download.FileDownloaderService;

import java.io.File;
import java.util.ArrayList;

import app.assets.ui.LocalizedStrings;
import app.model.ContentItem2;
import core.AppHolder;

/**
 * Downloads one document for offline use through FileDownloaderService, showing its progress
 * (the service's countdown_broadcast, forwarded to updateProgress); and the file checks of the
 * downloaded copies.
 */
public final class FileUtils {

    /** The screen that starts the download and shows its result. */
    public interface DownloadListener {
        void registerCountdownReceiver();

        void unregisterDownloadProgressReceiver();

        void onDocumentDownloaded(ContentItem2 document, long size);
    }

    public final Context context;
    public final DownloadListener listener;
    public final Handler handler;
    /** The document is already in the download queue: only its progress is followed. */
    public final boolean queued;
    public final ContentItem2 document;
    public ProgressDialog progressDialog;

    public FileUtils(Context context, DownloadListener listener, Handler handler, boolean queued, ContentItem2 document) {
        this.context = context;
        this.listener = listener;
        this.handler = handler;
        this.queued = queued;
        this.document = document;
    }

    public void start() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(LocalizedStrings.getLocalizedString(R.string.TR_DESCARGAR));
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        listener.registerCountdownReceiver();
        if (!queued) {
            ArrayList<ContentItem2> documents = new ArrayList<>();
            documents.add(document);
            FileDownloaderService.startDownload(context, documents, document.getPriority(), true, null, true);
        }
    }

    /** A progress report (percent, bytes done, bytes in all): at 100 or on an error it ends. */
    public void updateProgress(float progress, float downloaded, float total, boolean error) {
        progressDialog.setProgress(Math.round(progress));
        if (error || progress >= 100f) {
            progressDialog.dismiss();
            listener.unregisterDownloadProgressReceiver();
            if (!error) {
                listener.onDocumentDownloaded(document, (long) total);
            }
        }
    }

    /** Whether the address is a file on this device (not a web address). */
    public static boolean isLocalPath(String path) {
        return path != null && !path.isEmpty() && !path.startsWith("http://") && !path.startsWith("https://");
    }

    public static boolean isLocalFile(String path) {
        return isLocalPath(path);
    }

    /** Whether a file of that name (any address's last segment) is in the files directory. */
    public static boolean fileExists(String name) {
        return name != null && new File(((PelriRenApplication) AppHolder.instance).getFilesPath(), FileNameUtils.getFileName(name)).exists();
    }

    /** Whether a copy of the file at that address was downloaded (to the download directory). */
    public static boolean isCached(String url) {
        return url != null && new File(((PelriRenApplication) AppHolder.instance).getDownloadPath(), FileNameUtils.getFileName(url)).exists();
    }

    /** Whether the file exists at that path. */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
