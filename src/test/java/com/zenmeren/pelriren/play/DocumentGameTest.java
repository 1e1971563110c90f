/*
 * Logged in as ana, each test opens folders of the documents tab by tapping rows, builds the
 * screens the taps start from the intents recorded on the menu, and plays a game through the
 * answer buttons of IndividualGameActivity. It then checks the dialogs, the result screens and
 * what the server received or stores. page takes the top of the manager's folder stack. row polls
 * that page's list, scrolling as it goes, until a child shows the text. answer waits for each
 * question's index before clicking. After each test the static game state and list mode are
 * cleared.
 */
package com.zenmeren.pelriren.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.GameDetailActivity;
import com.zenmeren.pelriren.docs.details.PollDetailActivity;
import com.zenmeren.pelriren.docs.details.TestDetailActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import app.document.ui.DocumentManagerFragment;
import app.document.ui.DocumentsFragment;
import game.ChallengeGameState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The games, tests and polls of the documents tab (the folder Juegos), played as ana. */
@RunWith(RobolectricTestRunner.class)
public class DocumentGameTest extends HomeScreen {
    @After
    public void forgetTheGame() {
        // These statics outlive the activity, so without a reset the next test would inherit this
        // test's game and list mode.
        ChallengeGameState.reset();
        DocumentsFragment.sharedBooleanFlag = null; // the list mode, kept in a static
    }

    private DocumentsFragment page() {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentManagerFragment) {
                List<DocumentsFragment> stack = ((DocumentManagerFragment) fragment).folderStack;
                return stack.get(stack.size() - 1);
            }
        }
        throw new AssertionError("no documents tab");
    }

    /** The tile or row of the documents tab's page that holds the text, once shown (the list scrolled to it). */
    private View row(String text) throws Exception {
        // One-element arrays let the lambda passed to until update values, since captured locals
        // must be effectively final. row[0] holds the match and next[0] holds the next position to
        // scroll to.
        View[] row = new View[1];
        int[] next = new int[1];
        StartFlow.until(() -> {
            RecyclerView list = page().documentRecyclerView;
            for (int i = 0; i < list.getChildCount(); i++) {
                // A child that does not match leaves row[0] as it was, and when several children
                // match, the last one wins.
                row[0] = texts(list.getChildAt(i), new ArrayList<>()).contains(text) ? list.getChildAt(i) : row[0];
            }
            if (row[0] == null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                // Positions cycle modulo the item count, one per poll. With 4 items the list
                // scrolls to 0, 1, 2, 3, 0, so other rows get laid out until the text shows.
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the tile or row of the documents tab's page that holds the text. */
    private void tap(String text) throws Exception {
        // Tiles are clicked on their item_document view. Rows without one are clicked whole.
        View row = row(text), item = row.findViewById(R.id.item_document);
        (item != null ? item : row).performClick();
    }

    /** Builds the game screen that the intent opens and answers its questions as given (the answer button's index), one by one. */
    private IndividualGameActivity play(Intent open, int... answers) throws Exception {
        return answer(Robolectric.buildActivity(IndividualGameActivity.class, open).setup().get(), answers);
    }

    /** Answers the game's questions as given, one by one. */
    private static IndividualGameActivity answer(IndividualGameActivity game, int... answers) throws Exception {
        for (int i = 0; i < answers.length; i++) {
            // Copied into an effectively final local so the lambda can read it.
            int question = i;
            // Waiting for the presenter to reach question i keeps a click from landing on the
            // previous question. answers[i] is an index into answerButtons.
            StartFlow.until(() -> game.gamePresenter != null && game.gamePresenter.index == question);
            game.answerButtons.get(answers[i]).performClick();
        }
        return game;
    }

    @Test
    public void aTestIsPlayedFromItsScreenUntilItsTriesRunOut() throws Exception {
        tap("Juegos");
        tap("Quiz de bienvenida"); // ana has used one of its two tries
        // StartFlow.next(menu) gives the intent that the tap on the test started.
        ActivityController<TestDetailActivity> screen = Robolectric.buildActivity(TestDetailActivity.class, StartFlow.next(menu)).setup();
        assertEquals("1", ((TextView) screen.get().findViewById(R.id.tv_tries)).getText().toString());
        screen.get().findViewById(R.id.bt_improve_test).performClick();
        // Kept as open because it is the request that receiveResult hands back to the test screen.
        Intent open = StartFlow.next(screen.get());
        IndividualGameActivity game = play(open, 1, 1); // both wrong
        assertEquals("Who welcomes you on your first day?", game.gamePresenter.questions.get(0).getOwner());
        StartFlow.until(() -> shownDialog().contains("No aprobado"));
        // Indices 1 and 2 of the dialog's texts hold the verdict and the reason.
        assertEquals(List.of("No aprobado", "Has alcanzado el maximo numero de intentos"), shownDialog().subList(1, 3));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_game_completed_accept).performClick();
        assertTrue(game.isFinishing());

        // back on the test's screen with the play: no try left, so no third one offered
        shadowOf(screen.get()).receiveResult(open, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        // Once the play's result is received, the screen counts the try, shows the failure and
        // hides the button.
        assertEquals("0", ((TextView) screen.get().findViewById(R.id.tv_tries)).getText().toString());
        assertEquals("No superado", ((TextView) screen.get().findViewById(R.id.tv_last_result)).getText().toString());
        assertEquals(View.GONE, screen.get().findViewById(R.id.bt_improve_test).getVisibility());
    }

    @Test
    public void aGameEndsWhenItsLivesRunOut() throws Exception {
        tap("Juegos");
        tap("Juego de normas"); // not played yet: it opens at once; 15 seconds a question, one wrong answer allowed
        IndividualGameActivity game = play(StartFlow.next(menu), 1, 1);
        assertEquals(15000, game.gamePresenter.limitMs());
        StartFlow.until(game::isFinishing);
        // sent returns the body of the last completion POST. Its game.questions holds one entry
        // per question asked.
        JSONArray answers = new JSONObject(sent("/api/own_game/wt-demo-7f3a/111/complete")).getJSONObject("game").getJSONArray("questions");
        assertEquals(2, answers.length()); // the third question is never asked
        assertTrue(game.isFinishing());
        // played, the game opens its screen with the play's result
        GameDetailActivity screen = Robolectric.buildActivity(GameDetailActivity.class, StartFlow.next(menu)).setup().get();
        // A game lost on lives shows no points.
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_points)).getText().toString());
    }

    @Test
    public void aPollIsAnsweredThenItsResultsReviewed() throws Exception {
        tap("Juegos");
        tap("Encuesta de comedor");
        IndividualGameActivity poll = play(StartFlow.next(menu), 1);
        // The three answer buttons are read in order.
        assertEquals(List.of("Good", "Fair", "Poor"), List.of(poll.answerButtons.get(0).getText().toString(),
                poll.answerButtons.get(1).getText().toString(), poll.answerButtons.get(2).getText().toString()));
        StartFlow.until(poll::isFinishing);
        // The completion names the one question answered by its question_id.
        assertEquals(12, new JSONObject(sent("/api/own_poll/wt-demo-7f3a/112/complete")).getJSONObject("game").getJSONArray("questions").getJSONObject(0).getInt("question_id"));
        synchronized (server) {
            // The server marks the poll's game record completed.
            assertTrue(server.data().getJSONArray("games").getJSONObject(3).getBoolean("completed"));
        }
        // answered, the poll opens its results screen, whose button reviews the game played, untimed, sending nothing
        PollDetailActivity results = Robolectric.buildActivity(PollDetailActivity.class, StartFlow.next(menu)).setup().get();
        assertTrue(texts(results.findViewById(android.R.id.content), new ArrayList<>()).contains("Gracias por responder"));
        results.findViewById(R.id.bt_view_results).performClick();
        IndividualGameActivity review = play(StartFlow.next(results), 2);
        assertEquals("How do you rate the canteen?", review.questionTitleText.getText().toString());
        StartFlow.until(review::isFinishing);
        assertTrue(review.isFinishing());
        // Splitting on the path gives occurrences plus one pieces, so 2 pieces means a single
        // POST: the review sent nothing.
        assertEquals(1, received().split("POST /api/own_poll/").length - 1);
    }

    @Test
    public void theTeamPollOpensOnItsColour() throws Exception {
        tap("Library");
        tap("Team poll");
        IndividualGameActivity poll = Robolectric.buildActivity(IndividualGameActivity.class, StartFlow.next(menu)).setup().get();
        StartFlow.until(() -> poll.gamePresenter != null);
        assertEquals("Which day suits the team meeting?", poll.questionTitleText.getText().toString());
        // The background is compared as its ARGB integer.
        assertEquals(0xFF00796B, ((ColorDrawable) poll.findViewById(R.id.layout_activity_individual_game_poll).getBackground()).getColor());
    }

    @Test
    public void aDocumentsTestIsTakenFromItsPostsTestBar() throws Exception {
        tap("Juegos");
        // The Juegos page must have rows before its header is used.
        StartFlow.until(() -> page().folderData != null && "Juegos".equals(page().folderData.getName()) && page().documentRecyclerView.getChildCount() > 0);
        // After switching mode, the test goes back and enters Juegos again, so the folder is
        // listed anew in the new mode.
        page().getView().findViewById(R.id.img_header_fragment_change_list_mode).performClick(); // the documents as posts
        page().getView().findViewById(R.id.img_header_fragment_doc_back_arrow).performClick();
        StartFlow.until(() -> "Manuals".equals(page().folderData.getName()));
        tap("Juegos");
        View post = row("Normas de seguridad"); // read, so its test is open: 30 points for passing, 2 tries
        assertTrue(texts(post, new ArrayList<>()).contains("(30 puntos, 2 intentos)"));
        post.findViewById(R.id.show_doc_test_bar).performClick();
        IndividualGameActivity game = Robolectric.buildActivity(IndividualGameActivity.class, StartFlow.next(menu)).setup().get();
        StartFlow.until(() -> shownDialog().contains("Vas a realizar el test")); // not started before it is accepted
        assertTrue(shownDialog().containsAll(List.of("Normas de seguridad (Articulo)", "5", "30", "2 intentos restantes")));
        assertTrue(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_documentation_game_left_tries)));
        // No presenter exists until the start dialog is accepted.
        assertEquals(null, game.gamePresenter);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_individual_game_resume_accept).performClick();
        answer(game, 0, 0); // both right: passed
        StartFlow.until(() -> shownDialog().contains("30 puntos"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_game_completed_accept).performClick();
        assertTrue(game.isFinishing());
        // Idling 100 ms lets the post rebind after the game closes, so it shows the counted try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(row("Normas de seguridad"), new ArrayList<>()).contains("(30 puntos, 1 intento)")); // the try counted on the post
        synchronized (server) {
            // Ana's stored points, in the first user record, reach 150 once the pass is counted.
            assertEquals(150, server.data().getJSONArray("users").getJSONObject(0).getInt("points"));
        }
    }
}
