/*
 * Exercises the documents tab after login: opening subfolders and going back, switching the list
 * mode to posts, searching with and without a filter, binding each kind of row, and downloading
 * files before opening them. Robolectric records started services but does not run them. Each
 * download test therefore takes the intent the app started, calls onHandleIntent on a
 * FileDownloaderService itself, and only then checks the screen that opens. The actions behind a
 * left swipe are reached through the list's ItemTouchHelper callback, read by reflection. The
 * static list mode and the loaded folders are cleared after each test by DocumentsScreen.
 */
package app.document.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;
import com.zenmeren.pelriren.docs.details.ImageDetailActivity;
import com.zenmeren.pelriren.docs.details.MediaDetailActivity;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;
import com.zenmeren.pelriren.docs.download.FileDownloaderService;
import com.zenmeren.pelriren.login.StartFlow;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's first tab, Documentos, after ana's login: folders, documents, search. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTabTest extends DocumentsScreen {
    @Test
    public void subfoldersOpenAndTheBackArrowReturns() throws Exception {
        // The root folder lists its subfolders before anything is tapped.
        assertTrue(shown().containsAll(List.of("Onboarding", "Policies")));
        tap("Onboarding");
        StartFlow.until(() -> shown().contains("Safety video"));
        // page() returns the top of the folder stack, so the opened subfolder is now on top.
        assertEquals("Onboarding", page().folderData.getName());
        // The header shows the folder's name followed by the number of items it holds.
        assertTrue(shown().contains("Onboarding (1)"));

        click(R.id.img_header_fragment_doc_back_arrow);
        StartFlow.until(() -> shown().contains("Policies"));
        // The back arrow pops the subfolder, leaving the root folder, Manuals, on top.
        assertEquals("Manuals", page().folderData.getName());
        assertFalse(shown().contains("Safety video"));
    }

    @Test
    public void aListedVideoIsMarkedReadAndOpensThePlayer() throws Exception {
        // the header's mode button turns the lists into posts; a folder opened then reports its
        // first document as read, as it settles on it
        tap("Onboarding");
        StartFlow.until(() -> shown().contains("Safety video"));
        // The mode toggle is kept in the static DocumentsFragment.sharedBooleanFlag, so the change
        // outlives the page it was made on.
        click(R.id.img_header_fragment_change_list_mode);
        click(R.id.img_header_fragment_doc_back_arrow);
        StartFlow.until(() -> shown().contains("Policies"));
        tap("Onboarding");
        // A prefix match is used because each entry continues with a space and the request body.
        StartFlow.until(() -> paths().stream().anyMatch(p -> p.startsWith("POST /api/document/wt-demo-7f3a/102/read")));
        assertTrue(paths().stream().anyMatch(p -> p.startsWith("POST /api/document/wt-demo-7f3a/102/read")));

        tap("Safety video");
        Intent open = StartFlow.next(menu);
        assertEquals(MediaDetailActivity.class.getName(), open.getComponent().getClassName());
        MediaDetailActivity media = Robolectric.buildActivity(MediaDetailActivity.class, open).setup().get();
        assertEquals("Safety video", media.playerController.getDocument().getTitle());
        // The media info provider set in DocumentsScreen gives every source a 60-second length
        // with no preparation delay, so the player can start at once.
        assertTrue(media.playerController.isPlaying());
    }

    /** Opens the page's search bar and searches the text. */
    private void search(String text) {
        // The search field sits behind the bar's container and is reached only after this click.
        click(R.id.container_search_bar1_in);
        EditText search = page().getView().findViewById(R.id.et_document_search);
        search.setText(text);
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would, without
        // typing key by key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFindsTheFoldersDocumentsAndAFilterNarrowsThem() throws Exception {
        search("safety");
        StartFlow.until(() -> shown().contains("Safety video"));
        // found in the subfolder Onboarding; the unpublished quiz is left out
        assertTrue(shown().contains("Safety video"));
        assertFalse(shown().contains("Safety quiz"));

        // The test icon narrows the results to documents that have a test.
        click(R.id.img_document_search_test_icon);
        StartFlow.until(() -> !shown().contains("Safety video"));
        assertFalse(shown().contains("Safety video"));
        // The filter is sent to the server: the latest request body carries "has_test":true.
        assertTrue(paths().get(paths().size() - 1).contains("\"has_test\":true"));
    }

    @Test
    public void anEmptiedSearchBringsBackTheFolder() throws Exception {
        search("safety");
        StartFlow.until(() -> shown().contains("Safety video"));
        EditText field = page().getView().findViewById(R.id.et_document_search);
        assertTrue(field.isShown());
        // Clearing the text and searching again is how the page is told to leave search mode.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartFlow.until(() -> shown().contains("Policies"));
        // All three subfolders are back and the search results are gone.
        assertTrue(shown().containsAll(List.of("Onboarding", "Policies", "Library")));
        assertFalse(shown().contains("Safety video"));
    }

    @Test
    public void aFoldersDocumentsFillTheListUnderItsHeader() throws Exception {
        openLibrary();
        // the header's list-mode icon is loaded, and the list keeps the page's height
        ImageView listMode = page().getView().findViewById(R.id.img_header_fragment_change_list_mode);
        // The icon's drawable is loaded asynchronously, hence the wait before the assertion.
        StartFlow.until(() -> listMode.getDrawable() != null);
        assertNotNull(listMode.getDrawable());
        View list = page().documentRecyclerView;
        // Over half the page's height means the list is not collapsed beneath the header.
        assertTrue(list.getHeight() > page().getView().getHeight() / 2);
        assertTrue(shown().contains("Intro article"));
        // the game, test and poll rows bind as well (their enabled flag read), the poll's with its questions and votes
        assertTrue(DocumentsTabScreen.shown(row("Safety game"), new ArrayList<>()).contains("Safety game"));
        assertTrue(DocumentsTabScreen.shown(row("Safety test"), new ArrayList<>()).contains("Safety test"));
        // The poll row shows its question count and vote count: one question, no votes.
        assertTrue(DocumentsTabScreen.shown(row("Team poll"), new ArrayList<>()).containsAll(List.of("Team poll", "1 preg.", "0 votos")));
    }

    @Test
    public void aListedPdfIsDownloadedThenOpensItsViewerWithTheLocalFile() throws Exception {
        search("guide");
        StartFlow.until(() -> shown().contains("Welcome guide"));
        tap("Welcome guide");
        // Idling the main looper runs the work the tap posted, which includes starting the
        // download service.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the service the page starts downloads the file from the stand-in
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // onHandleIntent is called on the test thread, so the file is on disk before the next line
        // runs.
        Robolectric.buildService(FileDownloaderService.class, download).create().get().onHandleIntent(download);
        Intent open = StartFlow.next(menu);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        // Downloads ask for the file with download=true added to its path.
        assertTrue(paths().contains("GET /docs/welcome.pdf?download=true "));
        // TARGET_URL holds a local file path, and the file begins with the PDF header "%PDF-".
        assertTrue(new String(Files.readAllBytes(Paths.get(open.getStringExtra("TARGET_URL")))).startsWith("%PDF-"));
        // the viewer shows the file's page
        WebDetailActivity viewer = Robolectric.buildActivity(WebDetailActivity.class, open).setup().get();
        // The viewer renders the downloaded file, which has one page.
        assertEquals(1, viewer.pdfView.getPageCount());
    }

    /** The actions the row of that title offers once swiped to the left. */
    private PopupMenu rowActions(String title) throws Exception {
        RecyclerView list = page().documentRecyclerView;
        // ItemTouchHelper attaches to the list as an item decoration; the loop keeps the last one
        // it finds.
        ItemTouchHelper swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            swipe = list.getItemDecorationAt(i) instanceof ItemTouchHelper ? (ItemTouchHelper) list.getItemDecorationAt(i) : swipe;
        }
        // The callback is private to ItemTouchHelper, so it is read by reflection to finish a
        // swipe without dragging a view.
        ItemTouchHelper.Callback actions = ReflectionHelpers.getField(swipe, "mCallback");
        // Calling onSwiped with LEFT acts as a completed left swipe on the row's view holder,
        // which opens its popup menu.
        actions.onSwiped(list.getChildViewHolder(row(title)), ItemTouchHelper.LEFT);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void aDownloadedOfficeFileIsHandedToAViewerThatCanReadIt() throws Exception {
        openLibrary();
        // performIdentifierAction runs the listener for item id 2 without showing the menu.
        rowActions("Team handbook").getMenu().performIdentifierAction(2, 0); // "Descargar"
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloaderService.class, download).create().get().onHandleIntent(download);

        tap("Team handbook");
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, StartFlow.next(menu)).setup().get();
        // The screen hands the downloaded office file to another app by starting an activity for a
        // result.
        Intent viewer = Shadows.shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The read grant flag lets the receiving app open the content URI without holding storage
        // permission.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the viewer asks the app for the file it was handed
        try (Cursor file = web.getContentResolver().query(viewer.getData(), null, null, null, null)) {
            // The query goes through the app's content resolver, so the URI must belong to a
            // provider the app serves.
            assertTrue(file.moveToFirst());
            assertEquals("handbook.docx", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A positive size shows the provider reports the downloaded file, not an empty one.
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void aDocumentDownloadedFromItsRowOpensWithTheStandInStopped() throws Exception {
        openLibrary();
        PopupMenu menu = rowActions("Site map"); // it offers "Descargar"
        // Item id 2 in this popup has the title "Descargar".
        assertEquals("Descargar", menu.getMenu().findItem(2).getTitle().toString());
        menu.getMenu().performIdentifierAction(2, 0);
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloaderService.class, download).create().get().onHandleIntent(download);
        assertTrue(paths().contains("GET /docs/site-map.png?download=true "));

        // With the server stopped, the image can only come from the downloaded local copy.
        server.stop();
        tap("Site map");
        // this.menu is needed because the local popup variable is also named menu and hides the
        // field.
        ImageDetailActivity image = Robolectric.buildActivity(ImageDetailActivity.class, StartFlow.next(this.menu)).setup().get();
        StartFlow.until(() -> image.imageView != null && image.imageView.getDrawable() != null);
        assertTrue(image.imageUrl.startsWith("file:///"));
        assertNotNull(image.imageView.getDrawable());
    }
}
