/*
 * Checks that each kind of document in the Library folder starts its own detail activity, and that
 * the activity shows what the test server holds for it. The superclass's @Before methods run first
 * and leave the documents tab shown. This class's @Before then adds two play records to the server
 * data and opens the Library. Each test reaches its screen through tap, row or open, waits for
 * asynchronous results with StartFlow.until, and checks the server through paths() or through its
 * data. Server data is always read or changed while holding the lock on server.
 */
package app.document.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;
import com.zenmeren.pelriren.docs.details.ArticleDetailActivity;
import com.zenmeren.pelriren.docs.details.ContentExternalDetailActivity;
import com.zenmeren.pelriren.docs.details.ExternalDocDetailActivity;
import com.zenmeren.pelriren.docs.details.GalleryDetailActivity;
import com.zenmeren.pelriren.docs.details.GameDetailActivity;
import com.zenmeren.pelriren.docs.details.ImageDetailActivity;
import com.zenmeren.pelriren.docs.details.PollDetailActivity;
import com.zenmeren.pelriren.docs.details.TestDetailActivity;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;
import com.zenmeren.pelriren.docs.details.ZipDetailActivity;
import com.zenmeren.pelriren.document_path.PathDetailActivity;
import com.zenmeren.pelriren.login.StartFlow;

import java.util.ArrayList;
import java.util.List;

import network.ApiConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each kind of document in the Library folder opens its own screen, showing what the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest extends DocumentsScreen {
    @Before
    public void openTheLibrary() throws Exception {
        // Takes the same monitor that paths() uses, so the server never sees a half-written games
        // array.
        synchronized (server) { // ana has played the Safety game once and answered the Team poll
            // Both plays are completed by user 42: the first, of document 1509, scores 30 points;
            // the second, of document 1511, scores 0. aPlayedGameShowsItsLastPlayAndThePlaysLeft
            // and anAnsweredPollShowsItsThanks depend on these records.
            server.data().getJSONArray("games").put(played(1600, "own_game", 1509, 30)).put(played(1601, "own_poll", 1511, 0));
        }
        openLibrary();
    }

    /**
     * Builds one finished play for user 42, counted as one correct answer and no wrong ones.
     */
    private static JSONObject played(long id, String kind, long documentId, int points) throws Exception {
        return new JSONObject().put("id", id).put("kind", kind).put("user_id", 42).put("document_id", documentId).put("completed", true)
                .put("points", points).put("counters", new JSONObject().put("correct", 1).put("wrong", 0));
    }

    /**
     * Robolectric's shadow records the last URL passed to loadUrl, so this only sees pages loaded
     * that way.
     */
    private static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void theArticleShowsItsPage() throws Exception {
        // open fails with the name of the started class if the row starts a screen other than the
        // one asked for.
        ArticleDetailActivity article = open("Intro article", ArticleDetailActivity.class);
        // The article's relative page path is resolved against BASE_URL.
        assertEquals(ApiConstants.BASE_URL + "docs/intro-article.html", loaded(article.webView));
        // started, it asks for no learning path (it sits in none)
        StartFlow.settle();
        // Entries have the form "METHOD path body", so the prefix catches a path request for any
        // id.
        assertFalse(paths().stream().anyMatch(path -> path.startsWith("GET /api/path/")));
    }

    @Test
    public void theImageScreenShowsTheServedImage() throws Exception {
        ImageDetailActivity image = open("Site map", ImageDetailActivity.class);
        // The image view and its drawable arrive asynchronously, so both are null-checked while
        // polling.
        StartFlow.until(() -> image.imageView != null && image.imageView.getDrawable() != null);
        assertNotNull(image.imageView.getDrawable());
        // paths() joins method, path and body with single spaces, so the exact entry ends with a
        // space before the body text.
        assertTrue(paths().contains("GET /docs/site-map.png "));
    }

    @Test
    public void anOfficeDocumentOpensInTheDocumentViewer() throws Exception {
        WebDetailActivity web = open("Team handbook", WebDetailActivity.class);
        // The office file is not loaded directly: its absolute URL is percent-encoded with
        // Uri.encode and passed as the url parameter of an embedding viewer. For example, ':'
        // becomes %3A and '/' becomes %2F.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(ApiConstants.BASE_URL + "docs/handbook.docx"), loaded(web.webView));
    }

    @Test
    public void anHtmlDocumentShowsItsPage() throws Exception {
        WebDetailActivity web = open("Campus tour", WebDetailActivity.class);
        assertEquals(ApiConstants.BASE_URL + "docs/campus-tour.html", loaded(web.webView));
        // The back arrow finishes the activity, and isFinishing then reports true.
        web.findViewById(R.id.iv_back).performClick(); // the arrow over the page leaves it
        assertTrue(web.isFinishing());
    }

    @Test
    public void theGalleryShowsItsImagesOneByOne() throws Exception {
        GalleryDetailActivity gallery = open("Photo album", GalleryDetailActivity.class);
        // Waiting for the first image request shows the pager has bound its first page.
        StartFlow.until(() -> paths().contains("GET /docs/album-1.png "));
        // The indicator reads current page over total, so "1/2" means the first of two images.
        assertEquals("1/2", gallery.pageIndicatorText.getText().toString());
        assertEquals(2, gallery.imageAdapter.getItemCount());
        assertTrue(paths().contains("GET /docs/album-1.png "));
    }

    @Test
    public void theZipScreenShowsItsSizeAndDownloadsTheFile() throws Exception {
        ZipDetailActivity zip = open("Templates", ZipDetailActivity.class);
        // shown collects the texts under the content view; the size label is expected to read
        // "3.0KB".
        assertTrue(DocumentsTabScreen.shown(zip.findViewById(android.R.id.content), new ArrayList<>()).contains("3.0KB"));
        // no storage permission is granted: from Android 10 the download needs none
        zip.findViewById(R.id.bt_download).performClick();
        // The shadowed DownloadManager counts enqueued requests instead of downloading, so exactly
        // one request must follow the tap.
        DownloadManager manager = (DownloadManager) zip.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0) != null ? shadowOf(manager).getRequest(0) : shadowOf(manager).getRequest(1);
        // The enqueued request points at the file's URL on the server.
        assertEquals(ApiConstants.BASE_URL + "docs/templates.zip", shadowOf(request).getUri().toString());
    }

    @Test
    public void anEmbedShowsItsPlayer() throws Exception {
        ContentExternalDetailActivity embed = open("Welcome talk", ContentExternalDetailActivity.class);
        // The embed is written as HTML data instead of a URL. Its iframe src is relative, so it
        // resolves against the base URL passed along with the data.
        assertTrue(shadowOf(embed.webView).getLastLoadDataWithBaseURL().data.contains("<iframe src=\"docs/welcome-talk.html\">"));
        // Robolectric does not load pages, so the WebViewClient callbacks of a successful load are
        // fired by hand before waiting for the view to show.
        shadowOf(embed.webView).performSuccessfulPageLoadClientCallbacks();
        StartFlow.until(() -> embed.webView.isShown());
        assertTrue(embed.webView.isShown());
    }

    @Test
    public void anExternalLinkOpensInTheBrowserAndCompletesWithItsPoints() throws Exception {
        ExternalDocDetailActivity link = open("Company site", ExternalDocDetailActivity.class);
        // The access button hands the link to any app that handles ACTION_VIEW instead of loading
        // it in the app.
        link.findViewById(R.id.bt_access).performClick();
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiConstants.BASE_URL + "docs/company.html", browser.getDataString());
        // the completion is kept by the stand-in, which gives its 15 points once
        StartFlow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The completion dialog is shown asynchronously, which is why the test waits for it before
        // reading its texts.
        assertTrue(DocumentsTabScreen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("+15 Puntos"));
        synchronized (server) {
            // After the 15 points are added, the first user record on the server holds 135.
            assertEquals(135, server.data().getJSONArray("users").getJSONObject(0).getLong("points"));
        }
        // The document object held by the activity is marked completed as well as the server's
        // copy.
        assertTrue(link.document.isCompleted());
    }

    @Test
    public void aTestShowsItsTriesAndPassMark() throws Exception {
        // The test's view_button is pressed instead of calling open(), then the started intent is
        // checked and the activity is built by hand.
        row("Safety test").findViewById(R.id.view_button).performClick();
        Intent intent = StartFlow.next(menu);
        assertEquals(TestDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the intent the app
        // started.
        TestDetailActivity test = Robolectric.buildActivity(TestDetailActivity.class, intent).setup().get();
        // the pass mark and the tries left (3 of 3)
        assertTrue(DocumentsTabScreen.shown(test.findViewById(android.R.id.content), new ArrayList<>()).containsAll(List.of("Nota minima", "5", "3", "Intentos", "No intentado")));
    }

    @Test
    public void aPlayedGameShowsItsLastPlayAndThePlaysLeft() throws Exception {
        row("Safety game").findViewById(R.id.view_button).performClick();
        Intent intent = StartFlow.next(menu);
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the app started, so the screen sees the extras the list passed to
        // it.
        GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // the last play's points and hits (out of its 3 plays), and the plays left
        assertTrue(DocumentsTabScreen.shown(game.findViewById(android.R.id.content), new ArrayList<>()).containsAll(List.of("30", "33%")));
        // With one play of the three recorded in setup, the improve button counts 3 − 1 = 2 plays
        // left.
        assertEquals("Quedan 2 partidas", game.improveButton.getText().toString());
    }

    @Test
    public void anAnsweredPollShowsItsThanks() throws Exception {
        // The poll was answered in setup, so its screen shows the completed state and its results
        // button instead of the questions.
        PollDetailActivity poll = open("Team poll", PollDetailActivity.class);
        assertTrue(DocumentsTabScreen.shown(poll.findViewById(android.R.id.content), new ArrayList<>()).containsAll(List.of("Completado", "Thanks for voting", "Ver resultados")));
    }

    @Test
    public void aPathDocumentOpensItsPathScreen() throws Exception {
        row("Leadership path"); // listed, the row asks for its path
        // A schedule on a listed document shows the path response has arrived and been applied to
        // the page's documents.
        StartFlow.until(() -> page().currentDocuments.stream().anyMatch(document -> document.schedule != null));
        // The row is tapped only after the path has arrived, unlike
        // aPathDocumentTappedBeforeItsPathArrivesOpensItsPathScreen.
        tap("Leadership path");
        assertEquals(PathDetailActivity.class.getName(), StartFlow.next(menu).getComponent().getClassName());
    }

    @Test
    public void theArticleOfAPathLeavesATouchToItsPage() throws Exception {
        tap("Leadership path");
        // The path screen is built from the intent the documents tab started.
        PathDetailActivity path = Robolectric.buildActivity(PathDetailActivity.class, StartFlow.next(menu)).setup().get();
        // monoItem is set once the path's content has loaded; the access button is pressed only
        // after that.
        StartFlow.until(() -> path.monoItem != null);
        path.findViewById(R.id.view_access_course).performClick();
        // The article is started by the path screen, so its intent is taken from path, not from
        // menu.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, StartFlow.next(path)).setup().get();
        // MotionEvent times are in the uptimeMillis clock, so the down event is stamped with the
        // current uptime.
        long now = SystemClock.uptimeMillis();
        // the page scrolls, zooms and follows its links itself: the touch is not taken from it
        assertFalse(article.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void aPathDocumentTappedBeforeItsPathArrivesOpensItsPathScreen() throws Exception {
        // While this block holds the server's lock, the row's path request cannot be answered, so
        // the tap happens before the path is known. The lock is released at the end of the block.
        synchronized (server) { // the row's request for its path waits
            tap("Leadership path");
        }
        // Even without the path data, the tap still starts the path screen.
        assertEquals(PathDetailActivity.class.getName(), StartFlow.next(menu).getComponent().getClassName());
    }

    @Test
    public void aBlockedDocumentShowsItsBlockerInsteadOfOpening() throws Exception {
        tap("Locked module");
        // A blocked document starts no activity; the dialog is the only sign that the tap was
        // handled.
        StartFlow.until(() -> ShadowDialog.getLatestDialog() != null);
        // Null here proves the tap started no screen.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        List<String> blocker = DocumentsTabScreen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // locked until a date: the dialog says from when
        assertTrue(blocker.toString(), blocker.contains("Bloqueado") && blocker.stream().anyMatch(text -> text.matches("Accede a partir de \\d\\d-\\d\\d-\\d\\d")));
    }
}
