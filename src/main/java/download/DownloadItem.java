package download;

import java.io.File;

/**
 * One file to download: its address, where it ends up, and the temporary file it is written to
 * until complete. size is the expected size in bytes (0 when unknown).
 */
public final class DownloadItem {
    public final String url;
    public final String name;
    public final File file;
    public final File tempFile;
    public long size;

    public DownloadItem(String url, File file, File tempFile) {
        this.url = url;
        this.name = file.getName();
        this.file = file;
        this.tempFile = tempFile;
    }

    @Override
    public String toString() {
        return url + " -> " + file.getPath() + " (" + size + " bytes)";
    }
}
