package app.document.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;
import com.zenmeren.pelriren.menu.HomeScreen;

import java.util.ArrayList;
import java.util.List;

import app.model.ContentItem2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared setup for the documents tab's tests: ana at the home screen, its first tab (Documentos) shown. */
public abstract class DocumentsScreen extends HomeScreen {
    @Before
    public void openTheTab() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        StartFlow.until(() -> shown().contains("Policies"));
    }

    @After
    public void forgetTheListMode() {
        DocumentsFragment.sharedBooleanFlag = null; // the list mode, kept in a static, is not carried into other tests
        DocumentRepository.getInstance().documentationsById.clear(); // nor the folders loaded from this test's stand-in
    }

    /** The folder page on top of the documents tab. */
    protected DocumentsFragment page() {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentManagerFragment) {
                List<DocumentsFragment> stack = ((DocumentManagerFragment) fragment).folderStack;
                return stack.get(stack.size() - 1);
            }
        }
        throw new AssertionError("no documents tab");
    }

    protected List<String> shown() {
        return DocumentsTabScreen.shown(menu.findViewById(R.id.fragment_container), new ArrayList<>());
    }

    /** The row of the shown page that holds the text, scrolled into view. */
    protected View row(String text) throws InterruptedException {
        RecyclerView list = page().documentRecyclerView;
        if (list.getAdapter() instanceof app.home.list.SmartListAdapter) {
            List<?> items = ((app.home.list.SmartListAdapter) list.getAdapter()).items;
            for (int i = 0; i < items.size(); i++) {
                if (text.equals(((ContentItem2) items.get(i)).getTitle())) {
                    list.scrollToPosition(i);
                }
            }
            StartFlow.until(() -> shown().contains(text));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DocumentsTabScreen.shown(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + shown());
    }

    /** Taps the tile or row of the shown page that holds the text. */
    protected void tap(String text) throws InterruptedException {
        View row = row(text);
        View item = row.findViewById(R.id.item_document);
        (item != null ? item : row).performClick();
    }

    protected void click(int id) {
        page().getView().findViewById(id).performClick();
    }

    /** Opens the Library folder, which holds a document of each kind. */
    protected void openLibrary() throws InterruptedException {
        tap("Library");
        StartFlow.until(() -> shown().contains("Intro article"));
    }

    /** Taps the document's row and builds the screen it starts. */
    protected <T extends Activity> T open(String title, Class<T> screen) throws Exception {
        tap(title);
        Intent intent = StartFlow.next(menu);
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(title + " opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected List<String> paths() {
        List<String> paths = new ArrayList<>();
        synchronized (server) {
            server.received.forEach(request -> paths.add(request.method + " " + request.path + " " + request.body));
        }
        return paths;
    }
}
