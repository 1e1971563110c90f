package download;

/**
 * Told of a Downloader's progress (bytes downloaded so far, all files together) and outcome.
 */
public interface DownloadListener {
    void onDownloadProgress(long downloadedSize);

    void onDownloadItemSuccess(DownloadItem item);

    void onDownloadItemError(DownloadItem item);

    /** Every file arrived. */
    void onDownloadFinished();

    /** Some files arrived, numberOfErrors did not. */
    void onDownloadFinishedWithErrors(int numberOfErrors);

    /** No file arrived. */
    void onDownloadError(String message);

    void onDownloadCancelled();
}
