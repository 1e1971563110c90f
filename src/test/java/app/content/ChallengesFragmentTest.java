package app.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.play.ChallengeGameActivity;

import java.util.ArrayList;
import java.util.List;

import dialog.ChallengeResumeDialog;
import game.ChallengeGameState;
import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** "Retos" from the home screen's side menu: the user's pending and past challenges. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesFragmentTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pendingAndPastChallengesAndAPendingOneIsPlayed() throws Exception {
        FragmentContainerActivity screen = SideMenu.open("Retos");
        ChallengesFragment challenges = (ChallengesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> challenges.recyclerView.getChildCount() > 0);
        // luis challenged ana (pending); ana beat ES_marta (past)
        assertEquals(List.of("Retos pendientes", "luis", "Seguridad", "Mis retos", "ES_marta", "Vacaciones"),
                SideMenu.texts(challenges.recyclerView, new ArrayList<>()));

        challenges.recyclerView.getChildAt(1).performClick();
        ChallengeResumeDialog[] dialog = new ChallengeResumeDialog[1];
        StartFlow.until(() -> (dialog[0] = (ChallengeResumeDialog) screen.getSupportFragmentManager().findFragmentByTag("CHALLENGE_GAME_RESUME_2")) != null);
        // ana's turn: her points still "-", luis's 30; the button plays her turn
        assertEquals("-", dialog[0].creatorPointsText.getText().toString());
        assertEquals("30", dialog[0].opponentPointsText.getText().toString());
        dialog[0].replayButton.performClick();
        assertEquals(ChallengeGameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ChallengeGameState.current.challengeId);
        assertEquals("luis", ChallengeGameState.current.rivalName);
        assertEquals(1, ChallengeGameState.current.questionCount);
    }
}
