/*
 * Tests the Retos screen opened from the side menu. openChallenges waits until the list has rows.
 * The first test taps the pending challenge and checks the resume dialog's points. It then plays
 * the turn in ChallengeGameActivity and checks the request sent and the challenge stored on the
 * server. The second test removes that challenge on the server after the list loaded, and expects
 * an error dialog on the tap.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.play.ChallengeGameActivity;

import java.util.ArrayList;
import java.util.List;

import dialog.ChallengeResumeDialog;
import game.ChallengeGameState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Retos" from the home screen's side menu: the user's pending and past challenges. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesFragmentTest extends SideMenuScreen {
    /**
     * Runs after each test, so a challenge picked in one test cannot carry into the next.
     */
    @After
    public void forgetTheGame() {
        ChallengeGameState.reset(); // the game's selection, kept in a static
    }

    private ChallengesFragment openChallenges() throws Exception {
        FragmentContainerActivity screen = open("Retos");
        ChallengesFragment challenges = (ChallengesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment loads its list asynchronously, so the tests wait for rows before reading
        // them.
        StartFlow.until(() -> challenges.recyclerView.getChildCount() > 0);
        return challenges;
    }

    @Test
    public void pendingAndPastChallengesAndAPendingOneIsPlayed() throws Exception {
        ChallengesFragment challenges = openChallenges();
        FragmentContainerActivity screen = (FragmentContainerActivity) challenges.getActivity();
        // luis challenged ana (pending); ana beat ES_marta (past)
        assertEquals(List.of("Retos pendientes", "luis", "Seguridad", "Mis retos", "ES_marta", "Vacaciones"),
                texts(challenges.recyclerView, new ArrayList<>()));

        // Child 0 is the "Retos pendientes" header, so child 1 is luis's pending challenge.
        challenges.recyclerView.getChildAt(1).performClick();
        ChallengeResumeDialog[] dialog = new ChallengeResumeDialog[1];
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        StartFlow.until(() -> (dialog[0] = (ChallengeResumeDialog) screen.getSupportFragmentManager().findFragmentByTag("CHALLENGE_GAME_RESUME_2")) != null);
        // ana's turn: her points still "-", luis's 30; the button plays her turn
        assertEquals("-", dialog[0].creatorPointsText.getText().toString());
        assertEquals("30", dialog[0].opponentPointsText.getText().toString());
        dialog[0].replayButton.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChallengeGameActivity.class.getName(), started.getComponent().getClassName());
        // The replay button stored the picked challenge in the static ChallengeGameState, which
        // the game reads.
        assertEquals("luis", ChallengeGameState.current.rivalName);
        // The captured intent is used to start the game as the app would.
        ChallengeGameActivity game = Robolectric.buildActivity(ChallengeGameActivity.class, started).setup().get();
        StartFlow.until(() -> game.index == 0);
        assertEquals("Which exit is nearest in a fire?", game.questionText.getText().toString());
        assertEquals("The marked one", game.answerButtons.get(0).getText().toString()); // the right answer
        game.answerButtons.get(0).performClick();
        // Waits until a body was sent to the individual game endpoint, then checks its game_id and
        // answer_type.
        StartFlow.until(() -> sent("/api/game/individual") != null);
        assertTrue(sent("/api/game/individual").contains("\"game_id\":1"));
        assertTrue(sent("/api/game/individual").contains("\"answer_type\":1"));
        // The first game in the server's data is luis's challenge; the test waits until the server
        // marks it completed.
        JSONObject challenge = server.data().getJSONArray("games").getJSONObject(0);
        StartFlow.until(() -> challenge.optBoolean("completed"));
        assertTrue(challenge.getInt("opponent_points") > 0); // ana's turn played: the challenge ends
    }

    @Test
    public void aChallengeNoLongerOnTheServerShowsAnError() throws Exception {
        ChallengesFragment challenges = openChallenges();
        // The list was already loaded, so removing the challenge now makes the tap's fetch find
        // nothing.
        synchronized (server) {
            server.data().getJSONArray("games").remove(0); // luis's challenge withdrawn meanwhile
        }
        challenges.recyclerView.getChildAt(1).performClick();
        // Waits for the error text in the shown dialog, then asserts it once more.
        StartFlow.until(() -> shownDialog().contains("Error obteniendo informacion del reto"));
        assertTrue(shownDialog().contains("Error obteniendo informacion del reto"));
    }
}
