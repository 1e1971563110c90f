/*
 * Checks that each document detail screen (video, downloaded PDF, gallery) lays out its main
 * content view over most of its window. fills lets the main looper run pending work, then compares
 * the content's visible height with the window's height. Each test reaches its screen the way a
 * user would, through the documents screen.
 */
package app.document.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.GalleryDetailActivity;
import com.zenmeren.pelriren.docs.details.MediaDetailActivity;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;
import com.zenmeren.pelriren.docs.download.FileDownloaderService;
import com.zenmeren.pelriren.login.StartFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The document screens give their content the room of the screen left by the document's bar. */
@RunWith(RobolectricTestRunner.class)
public class DetailLayoutTest extends DocumentsScreen {
    /** The content, laid out, shows on more than half of its screen's height. */
    private static void fills(Activity screen, View content) {
        // Pending layout passes run first, so the rect below reflects the final layout.
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect clips to the part actually on screen, so a view that is squeezed or
        // pushed off yields a shorter rect.
        content.getGlobalVisibleRect(shown);
        int height = screen.getWindow().getDecorView().getHeight();
        // With a 470-pixel window, the content must show over more than 235 pixels. The message
        // carries both numbers when it fails.
        assertTrue(shown.height() + " of " + height, shown.height() > height / 2);
    }

    @Test
    public void theVideoFillsItsScreen() throws Exception {
        tap("Onboarding");
        StartFlow.until(() -> shown().contains("Safety video"));
        MediaDetailActivity video = open("Safety video", MediaDetailActivity.class);
        fills(video, video.videoSurface);
    }

    @Test
    public void aDownloadedPdfFillsItsScreen() throws Exception {
        click(R.id.container_search_bar1_in);
        EditText search = page().getView().findViewById(R.id.et_document_search);
        search.setText("guide");
        // IME_ACTION_SEARCH runs the search just as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartFlow.until(() -> shown().contains("Welcome guide"));
        tap("Welcome guide");
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a PDF starts a download service rather than the screen. The test runs the
        // service's onHandleIntent on that intent directly, and the PDF screen is then built from
        // the activity the download led to.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloaderService.class, download).create().get().onHandleIntent(download);
        WebDetailActivity pdf = Robolectric.buildActivity(WebDetailActivity.class, StartFlow.next(menu)).setup().get();
        fills(pdf, pdf.pdfView);
    }

    @Test
    public void theGalleryPagerFillsItsScreen() throws Exception {
        openLibrary();
        GalleryDetailActivity gallery = open("Photo album", GalleryDetailActivity.class);
        fills(gallery, gallery.galleryRecycler);
    }
}
