/*
 * Runs Downloader against a local server with one file that exists and one that does not. The
 * listener records every callback in order in events. The assertions then check that sequence and
 * which files are left on disk.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private BackendServer server;
    /**
     * Callbacks are recorded as short strings in the order they arrive, so a single comparison
     * checks both the events and their order.
     */
    private final ArrayList<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each item is downloaded into a temporary file in the cache directory, named with the suffix
     * "_downloadtmp" next to its final name.
     */
    private DownloadItem item(String path, String name) {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        return new DownloadItem(ApiConstants.BASE_URL + path, new File(dir, name), new File(dir, name + "_downloadtmp"));
    }

    @Test
    public void aFailedFileLeavesNoTraceAndTheOthersArrive() {
        Downloader downloader = new Downloader(new DownloadListener() {
            public void onDownloadProgress(long size) { }
            public void onDownloadItemSuccess(DownloadItem item) { events.add("ok " + item.name); }
            public void onDownloadItemError(DownloadItem item) { events.add("error " + item.name); }
            public void onDownloadFinished() { events.add("finished"); }
            public void onDownloadFinishedWithErrors(int errors) { events.add("errors " + errors); }
            public void onDownloadError(String message) { events.add("failed"); }
            public void onDownloadCancelled() { events.add("cancelled"); }
        });
        DownloadItem good = item("api/background/global", "background.json");
        DownloadItem missing = item("api/no/such/file.pdf", "file.pdf");
        downloader.queue.add(good);
        downloader.queue.add(missing);

        // The assertions follow start directly, so all callbacks must have arrived by the time it
        // returns.
        downloader.start();

        // The good item succeeds and the missing one fails. The run then ends with an error count
        // of 1 instead of the plain finished callback.
        assertEquals("[ok background.json, error file.pdf, errors 1]", events.toString());
        // The good file has content and its temporary file is gone.
        assertTrue(good.file.length() > 0);
        assertFalse(good.tempFile.exists());
        // Neither file is left behind for the failed item.
        assertFalse(missing.file.exists());
        assertFalse(missing.tempFile.exists());
    }
}
