package com.zenmeren.pelriren.document_path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.GalleryDetailActivity;
import com.zenmeren.pelriren.docs.details.ImageDetailActivity;
import com.zenmeren.pelriren.docs.details.MediaDetailActivity;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;
import com.zenmeren.pelriren.docs.download.FileDownloaderService;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.play.IndividualGameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.document.ui.DocumentManagerFragment;
import app.document.ui.DocumentsFragment;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;
import app.wall.SmartListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The wall tab and the learning paths of the Documentos tab's Courses folder, after ana's login:
 * "Forklift course" (a course: video, image, test, each blocked until the one before is done),
 * "Starter course" (a course so blocked: PDF, gallery, web page), "Warehouse tour" (a wall: image,
 * video) and "Two steps" (a wizard of two pages); and "Forklift exam" posted on the wall tab (a wall:
 * image, video, with a level test, a final test and a game). A tall screen, as the folder page lists the paths.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningPathTest extends HomeScreen {
    @Before
    public void playMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** The visible texts under a view, in order. */
    private static List<String> shown(View view) {
        return texts(view, new ArrayList<>());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The row of the list that shows the text: the list scrolled to each position in turn, again
     * while the list is still being filled in.
     */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        StartFlow.until(() -> {
            for (int p = 0; p < list.getAdapter().getItemCount() && found[0] == null; p++) {
                list.scrollToPosition(p);
                settle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    found[0] = shown(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : found[0];
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(text + " not in the list");
        }
        return found[0];
    }

    /** Taps the row's document (its document area, or the row). */
    private static void tapRow(RecyclerView list, String text) throws InterruptedException {
        View row = row(list, text);
        View item = row.findViewById(R.id.item_document);
        (item != null ? item : row).performClick();
    }

    /** The user drags the wall a little, with the row that shows the text on screen, and lets go. */
    private static void settleOn(RecyclerView wall, String text) throws InterruptedException {
        row(wall, text);
        long now = SystemClock.uptimeMillis();
        float x = wall.getWidth() / 2f, y = wall.getHeight() / 2f;
        wall.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            wall.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
        }
        wall.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y - 100, 0));
        StartFlow.until(() -> wall.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    /** Opens the path listed in Documentos / Courses once its row, shown, has its data (GET_PATH). */
    private Intent openPath(String title) throws Exception {
        StartFlow.until(() -> shown(menu.findViewById(R.id.fragment_container)).contains("Courses"));
        tapRow(folderPage(), "Courses");
        StartFlow.until(() -> folderPage().getAdapter() instanceof SmartListAdapter);
        row(folderPage(), title);
        StartFlow.until(() -> {
            for (Object item : ((SmartListAdapter) folderPage().getAdapter()).items) {
                if (((ContentItem2) item).getTitle().equals(title) && ((ContentItem2) item).schedule != null) {
                    return true;
                }
            }
            return false;
        });
        shadowOf(menu).clearNextStartedActivities();
        tapRow(folderPage(), title);
        return StartFlow.next(menu);
    }

    private RecyclerView folderPage() {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentManagerFragment) {
                List<DocumentsFragment> stack = ((DocumentManagerFragment) fragment).folderStack;
                return stack.get(stack.size() - 1).documentRecyclerView;
            }
        }
        throw new AssertionError("no documents tab");
    }

    /** The texts of the dialog shown last, or null when the latest one is closed. */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : shown(dialog.getWindow().getDecorView());
    }

    /** The wall tab, once it shows its folder. */
    private SmartListFragment wallTab() throws InterruptedException {
        menu.tabLayout.getTabAt(2).select();
        StartFlow.until(() -> shown(menu.findViewById(R.id.fragment_container)).contains("Wall"));
        SmartListFragment wall = null;
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            wall = fragment instanceof SmartListFragment ? (SmartListFragment) fragment : wall;
        }
        return wall;
    }

    /** Opens the path posted on the wall tab once its post, shown, has its data (GET_PATH): its wall screen. */
    private ActivityController<PathDetailWallModeActivity> openFromWall(String title) throws Exception {
        SmartListFragment wall = wallTab();
        row(wall.recyclerView, title);
        StartFlow.until(() -> wall.documents.stream().anyMatch(d -> title.equals(d.getTitle()) && d.schedule != null));
        shadowOf(menu).clearNextStartedActivities();
        tapRow(wall.recyclerView, title);
        Intent open = StartFlow.next(menu);
        assertEquals(PathDetailWallModeActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PathDetailWallModeActivity> controller = Robolectric.buildActivity(PathDetailWallModeActivity.class, open).setup();
        StartFlow.until(() -> controller.get().wallFragment != null && controller.get().wallFragment.recyclerView != null);
        return controller;
    }

    /** Taps the card's view: the title of the document that the screen then opens, and that screen's class. */
    private static List<String> opens(PathDetailWallModeActivity path, View card, int view) {
        card.findViewById(view).performClick();
        Intent next = shadowOf(path).getNextStartedActivity();
        return List.of(((ContentItem2) next.getParcelableExtra("DOCUMENT")).getTitle(), next.getComponent().getClassName().replaceAll(".*\\.", ""));
    }

    /** The wall screen back in front: its wall, loaded again, and the row that shows the text. */
    private static View reopened(ActivityController<PathDetailWallModeActivity> controller, String text) throws Exception {
        StartFlow.settle(); // an answer asked before the change lands first, not after the return
        RecyclerView before = controller.get().wallFragment.recyclerView;
        controller.pause().resume();
        StartFlow.until(() -> controller.get().wallFragment.recyclerView != before && controller.get().wallFragment.recyclerView != null);
        return row(controller.get().wallFragment.recyclerView, text);
    }

    /** ana's finished play of a test, with one answer: right or wrong. */
    private void played(long id, long test, boolean right) throws Exception {
        synchronized (server) {
            server.data().getJSONArray("games").put(new JSONObject().put("id", id).put("kind", "own_test").put("user_id", 42).put("document_id", test)
                    .put("completed", true).put("counters", new JSONObject().put("correct", right ? 1 : 0).put("wrong", right ? 0 : 1)));
        }
    }

    private JSONObject ana() throws Exception {
        return server.data().getJSONArray("users").getJSONObject(0);
    }

    /** Waits until the stand-in holds ana's completion of the document (complete_request, which its screen sends). */
    private void completed(long document) throws InterruptedException {
        StartFlow.until(() -> {
            synchronized (server) {
                JSONArray documents = server.data().optJSONArray("documents");
                for (int i = 0; i < documents.length(); i++) {
                    if (documents.optJSONObject(i).optLong("id") == document) {
                        return documents.optJSONObject(i).has("completed_by");
                    }
                }
                return false;
            }
        });
    }

    /**
     * The path back in front once ana has completed the document: its progress, and the screen
     * that the next item, tapped in its list, opens.
     */
    private Intent next(ActivityController<PathDetailActivity> controller, long document, String progress, String item) throws InterruptedException {
        completed(document);
        controller.pause().resume();
        StartFlow.until(() -> shown(controller.get().getWindow().getDecorView()).contains(progress));
        assertTrue(shown(controller.get().getWindow().getDecorView()).contains(progress));
        tapRow(controller.get().courseListFragment.recyclerView, item);
        assertNull(dialogTexts());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void theWallTabListsItsFolderAndReportsTheMediaTheUserSettlesOn() throws Exception {
        SmartListFragment wall = wallTab();
        // the tab's folder, as its one section, its documents as posts
        assertEquals("Muro", menu.tabLayout.getTabAt(2).getText().toString());
        assertEquals(4, wall.adapter.getItemCount());
        row(wall.recyclerView, "Forklift basics");

        settleOn(wall.recyclerView, "Loading rules");
        StartFlow.until(() -> received().contains("POST /api/document/wt-demo-7f3a/121/read"));
        synchronized (server) {
            assertEquals("[121]", ana().getJSONArray("read_documents").toString());
        }
    }

    @Test
    public void aWallTabWhoseFolderIsEmptyShowsItsSectionAlone() throws Exception {
        synchronized (server) { // the wall's documents moved to the Courses folder
            JSONArray documents = server.data().getJSONArray("documents");
            for (int i = 0; i < documents.length(); i++) {
                if (documents.getJSONObject(i).optLong("folder_id") == 7) {
                    documents.getJSONObject(i).put("folder_id", 6);
                }
            }
        }
        SmartListFragment wall = wallTab();
        assertEquals(1, wall.adapter.getItemCount());
    }

    @Test
    public void aCourseShowsItsProgressAndABlockedItemOpensOnlyItsBlocker() throws Exception {
        Intent open = openPath("Forklift course");
        assertEquals(PathDetailActivity.class.getName(), open.getComponent().getClassName());
        PathDetailActivity path = Robolectric.buildActivity(PathDetailActivity.class, open).setup().get();
        StartFlow.until(() -> path.pathState != null && path.courseListFragment != null);
        List<String> screen = shown(path.getWindow().getDecorView());
        assertTrue(screen.containsAll(List.of("Forklift course", "0/3", "COMENZAR EL CURSO", "Sin iniciar")));
        // luis has completed it: his picture is the one shown
        StartFlow.until(() -> ((ViewGroup) path.findViewById(R.id.path_completeness_users_list)).getChildCount() == 1);
        assertTrue(received().contains("GET /api/document/wt-demo-7f3a/130/completed_users"));

        // the index lists the course, each item as the stand-in has it now; the second waits for the first
        RecyclerView course = path.courseListFragment.recyclerView;
        tapRow(course, "Loading rules");
        StartFlow.until(() -> received().contains("GET /api/path/wt-demo-7f3a/1002"));
        assertTrue(received().contains("GET /api/path/wt-demo-7f3a/1002"));
        assertTrue(dialogTexts().containsAll(List.of("Bloqueado", "Completa todos los contenidos")));
        assertNull(shadowOf(path).getNextStartedActivity());

        // the main button starts the course with its first item
        path.findViewById(R.id.view_access_course).performClick();
        Intent item = shadowOf(path).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Forklift basics", ((ContentItem2) item.getParcelableExtra("DOCUMENT")).getTitle());
    }

    @Test
    public void itemsUnlockAsTheyAreCompletedAndTheLastOneCompletesThePath() throws Exception {
        synchronized (server) { // ana has seen the video and the image
            ana().getJSONArray("read_documents").put(120).put(121);
        }
        Intent open = openPath("Forklift course");
        ActivityController<PathDetailActivity> controller = Robolectric.buildActivity(PathDetailActivity.class, open).setup();
        PathDetailActivity path = controller.get();
        StartFlow.until(() -> path.pathState != null && path.courseListFragment != null);
        assertTrue(shown(path.getWindow().getDecorView()).containsAll(List.of("2/3", "Continuar por Forklift check")));
        // the video's entry, asked for as ana, comes completed
        List<?> items = ((SmartListAdapter) path.courseListFragment.recyclerView.getAdapter()).items;
        row(path.courseListFragment.recyclerView, "Forklift basics");
        ContentItem2[] entry = new ContentItem2[1];
        StartFlow.until(() -> items.stream().anyMatch(i -> ((ContentItem2) i).hidden && (entry[0] = (ContentItem2) i).getTitle().equals("Forklift basics")));
        assertTrue(received().contains("GET /api/path/wt-demo-7f3a/1001"));
        assertTrue(entry[0].isCompleted());

        // the test, now open, is still to take: the tap starts its game
        tapRow(path.courseListFragment.recyclerView, "Forklift check");
        assertNull(dialogTexts());
        Intent game = shadowOf(path).getNextStartedActivity();
        assertEquals(IndividualGameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("IS_PATH_GAME", false));

        synchronized (server) { // the game played through, as its screen leaves it with the stand-in
            server.data().getJSONArray("games").put(new JSONObject().put("id", 31).put("user_id", 42)
                    .put("document_id", 122).put("completed", true));
        }
        controller.pause().resume();
        StartFlow.until(() -> dialogTexts() != null);
        assertTrue(dialogTexts().contains("Completado"));
        assertTrue(shown(path.getWindow().getDecorView()).containsAll(List.of("3/3", "VOLVER A VER")));
    }

    @Test
    public void aPathOfOneItemShowsThatItem() throws Exception {
        Intent open = openPath("Loading tip");
        PathDetailActivity path = Robolectric.buildActivity(PathDetailActivity.class, open).setup().get();
        StartFlow.until(() -> path.monoItem != null);
        assertTrue(received().contains("GET /api/path/wt-demo-7f3a/1031"));
        assertTrue(shown(path.getWindow().getDecorView()).containsAll(List.of("Loading rules", "ACCEDER")));
        path.findViewById(R.id.view_access_course).performClick();
        assertEquals(ImageDetailActivity.class.getName(), shadowOf(path).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWizardPathShowsEachItemAsAPageBeforeItOpens() throws Exception {
        Intent open = openPath("Safety steps");
        PathDetailActivity path = Robolectric.buildActivity(PathDetailActivity.class, open).setup().get();
        StartFlow.until(() -> path.pathState != null);
        path.findViewById(R.id.view_access_course).performClick();
        Intent page = shadowOf(path).getNextStartedActivity();
        assertEquals(PathDetailWizardActivity.class.getName(), page.getComponent().getClassName());
        PathDetailWizardActivity wizard = Robolectric.buildActivity(PathDetailWizardActivity.class, page).setup().get();
        // the first of three pages; the next one waits for this one
        assertEquals(List.of("Forklift basics", "1", "3"), List.of(((TextView) wizard.findViewById(R.id.tv_wizard_title)).getText().toString(),
                ((TextView) wizard.findViewById(R.id.tv_indicator1)).getText().toString(), ((TextView) wizard.findViewById(R.id.tv_indicator3)).getText().toString()));
        wizard.findViewById(R.id.dashboard_wizard_right).performClick();
        assertTrue(dialogTexts().contains("Bloqueado"));
        assertNull(shadowOf(wizard).getNextStartedActivity());

        wizard.findViewById(R.id.tv_blocked).performClick();
        Intent item = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), item.getComponent().getClassName());
    }

    @Test
    public void aWizardPageMovesToItsNeighboursWithItsDetailsSheetAsLeft() throws Exception {
        synchronized (server) { // ana has seen the video: the second page is open
            ana().getJSONArray("read_documents").put(120);
        }
        Intent open = openPath("Safety steps");
        PathDetailActivity path = Robolectric.buildActivity(PathDetailActivity.class, open).setup().get();
        StartFlow.until(() -> path.pathState != null);
        path.findViewById(R.id.view_access_course).performClick();
        PathDetailWizardActivity second = Robolectric.buildActivity(PathDetailWizardActivity.class, shadowOf(path).getNextStartedActivity()).setup().get();
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_indicator1)).getText().toString());

        // the details sheet open, the arrow back: the first page, its sheet open too
        second.findViewById(R.id.container_action_info).performClick();
        second.findViewById(R.id.dashboard_wizard_left).performClick();
        assertTrue(second.isFinishing());
        PathDetailWizardActivity first = Robolectric.buildActivity(PathDetailWizardActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Forklift basics", "1"), List.of(((TextView) first.findViewById(R.id.tv_wizard_title)).getText().toString(),
                ((TextView) first.findViewById(R.id.tv_indicator1)).getText().toString()));
        assertTrue(first.findViewById(R.id.container_bs_details).isShown());

        first.findViewById(R.id.dashboard_wizard_right).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(List.of("Loading rules", 2), List.of(((ContentItem2) next.getParcelableExtra("DOCUMENT")).getTitle(), next.getIntExtra("NUMBER_CONTENT", 0)));
    }

    @Test
    public void aWallPathShowsItsCardAndUnlocksAsItsMediaIsSeen() throws Exception {
        Intent open = openPath("Warehouse tour");
        assertEquals(PathDetailWallModeActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PathDetailWallModeActivity> controller = Robolectric.buildActivity(PathDetailWallModeActivity.class, open).setup();
        PathDetailWallModeActivity path = controller.get();
        StartFlow.until(() -> path.wallFragment != null && path.wallFragment.recyclerView != null);
        RecyclerView wall = path.wallFragment.recyclerView;
        // the path's own card heads the wall
        View card = row(wall, "Warehouse tour");
        assertTrue(shown(card).contains("COMENZAR EL CURSO"));
        assertFalse(shown(card).contains("Accede al juego")); // it has no game

        tapRow(wall, "Forklift basics");
        assertTrue(dialogTexts().contains("Bloqueado"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_access_game).performClick();
        assertNull(shadowOf(path).getNextStartedActivity());

        row(wall, "Warehouse tour").findViewById(R.id.path_action_button).performClick();
        Intent first = shadowOf(path).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), first.getComponent().getClassName());

        // the image seen on the wall is reported; back on the screen, the video is open
        settleOn(wall, "Loading rules");
        StartFlow.until(() -> received().contains("POST /api/document/wt-demo-7f3a/121/read"));
        controller.pause().resume();
        StartFlow.until(() -> path.wallFragment.recyclerView != wall && path.wallFragment.recyclerView != null);
        assertTrue(shown(row(path.wallFragment.recyclerView, "Continuar por Forklift basics")).contains("Warehouse tour"));
        tapRow(path.wallFragment.recyclerView, "Forklift basics");
        Intent video = shadowOf(path).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), video.getComponent().getClassName());
        assertFalse(((ContentItem2) video.getParcelableExtra("DOCUMENT")).blocked);
    }

    @Test
    public void aPathPostedOnTheWallTabOpensItsWallWhoseCardOffersTheLevelTestAndTheGame() throws Exception {
        PathDetailWallModeActivity path = openFromWall("Forklift exam").get();
        View card = row(path.wallFragment.recyclerView, "Forklift exam");
        assertTrue(shown(card).containsAll(List.of("Antes de", "COMPRUEBA TU NIVEL", "Accede al juego")));
        // the level test, played as the path's assessment; the game
        assertEquals(List.of("Level check", "IndividualGameActivity"), opens(path, card, R.id.path_action_button));
        assertEquals(List.of("Exam game", "IndividualGameActivity"), opens(path, card, R.id.path_access_button));
    }

    @Test
    public void theCardStartsTheFinalTestThenRetriesAFailedOneAndShowsAPassedOnesResults() throws Exception {
        synchronized (server) { // ana has seen both items
            ana().getJSONArray("read_documents").put(120).put(121);
        }
        played(200, 1701, true); // and passed the level test
        ActivityController<PathDetailWallModeActivity> controller = openFromWall("Forklift exam");
        PathDetailWallModeActivity path = controller.get();
        View card = row(path.wallFragment.recyclerView, "Forklift exam");
        assertTrue(shown(card).containsAll(List.of("COMENZAR TEST", "0 intentos")));
        assertEquals(List.of("Final exam", "IndividualGameActivity"), opens(path, card, R.id.path_action_button));

        played(201, 1702, false);
        card = reopened(controller, "Forklift exam");
        assertTrue(shown(card).contains("REINTENTAR TEST"));
        assertEquals(List.of("Final exam", "IndividualGameActivity"), opens(path, card, R.id.path_action_button));

        played(202, 1702, true);
        card = reopened(controller, "Forklift exam");
        assertTrue(shown(card).contains("VER RESULTADOS"));
        assertEquals(List.of("Final exam", "TestDetailActivity"), opens(path, card, R.id.path_action_button));
    }

    @Test
    public void aCoursesItemsCompletedOnTheirOwnScreensUnlockTheNextAndCompleteThePath() throws Exception {
        ActivityController<PathDetailActivity> controller = Robolectric.buildActivity(PathDetailActivity.class, openPath("Starter course")).setup();
        PathDetailActivity path = controller.get();
        StartFlow.until(() -> path.pathState != null && path.courseListFragment != null);
        assertTrue(shown(path.getWindow().getDecorView()).containsAll(List.of("0/3", "Sin iniciar")));

        // the PDF, downloaded by the documents tab, read to its last (only) page
        tapRow(path.courseListFragment.recyclerView, "Welcome guide");
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloaderService.class, download).create().get().onHandleIntent(download);
        Robolectric.buildActivity(WebDetailActivity.class, StartFlow.next(menu)).setup();
        // the album, unlocked in the list now shown, swiped to its last picture; then the web page, opened
        GalleryDetailActivity album = Robolectric.buildActivity(GalleryDetailActivity.class, next(controller, 101, "1/3", "Photo album")).setup().get();
        album.galleryRecycler.smoothScrollToPosition(1);
        Robolectric.buildActivity(WebDetailActivity.class, next(controller, 1505, "2/3", "Campus tour")).setup();

        completed(1504);
        controller.pause().resume();
        StartFlow.until(() -> dialogTexts() != null);
        assertTrue(dialogTexts().containsAll(List.of("Completado", "Puedes volver al curso")));
        assertTrue(shown(path.getWindow().getDecorView()).containsAll(List.of("3/3", "VOLVER A VER")));
    }

    @Test
    public void aWizardOfTwoPagesMovesBetweenThem() throws Exception {
        PathDetailActivity path = Robolectric.buildActivity(PathDetailActivity.class, openPath("Two steps")).setup().get();
        StartFlow.until(() -> path.pathState != null);
        path.findViewById(R.id.view_access_course).performClick();
        PathDetailWizardActivity first = Robolectric.buildActivity(PathDetailWizardActivity.class, shadowOf(path).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Forklift basics", "1", "2"), List.of(((TextView) first.findViewById(R.id.tv_wizard_title)).getText().toString(),
                ((TextView) first.findViewById(R.id.tv_indicator1)).getText().toString(), ((TextView) first.findViewById(R.id.tv_indicator3)).getText().toString()));
        first.findViewById(R.id.dashboard_wizard_right).performClick();
        PathDetailWizardActivity second = Robolectric.buildActivity(PathDetailWizardActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Loading rules", "2"), List.of(((TextView) second.findViewById(R.id.tv_wizard_title)).getText().toString(),
                ((TextView) second.findViewById(R.id.tv_indicator1)).getText().toString()));
        second.findViewById(R.id.dashboard_wizard_left).performClick();
        Intent back = shadowOf(second).getNextStartedActivity();
        assertEquals(List.of("Forklift basics", 1), List.of(((ContentItem2) back.getParcelableExtra("DOCUMENT")).getTitle(), back.getIntExtra("NUMBER_CONTENT", 0)));
    }
}
