/*
 * Drives the play flows end to end under Robolectric, against the server object inherited from
 * SideMenuScreen, whose JSON data the app's requests change. Each test taps a side-menu entry,
 * builds every started intent into the next activity, and waits with StartFlow.until for
 * asynchronous loads before asserting on views, dialogs and that server data. The cases are solo
 * play, a subcategory, a challenge played across two logins, a rival dropped at the bet, a bet
 * above the player's points and an assessment world. Server data is read only inside synchronized
 * (server), and the static challenge selection is cleared after every test.
 */
package com.zenmeren.pelriren.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.profile.ProfileActivity;

import app.content.ChallengesFragment;
import app.content.RankingFragment;
import app.content.SideMenuScreen;
import app.orm.Database;
import app.orm.EntityTable;
import app.ranking.RankingDetailFragment;
import dialog.ChallengeResumeDialog;
import friends.FriendListFragment;
import game.ChallengeGameState;
import prefs.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "Jugar" and "Retar" from the home screen's side menu: a category played alone (or as an assessment), a friend challenged. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends SideMenuScreen {
    /**
     * Runs after every test, so a rival picked in one test is not still the rival in the next one.
     */
    @After
    public void forgetTheGame() {
        ChallengeGameState.reset(); // the game's selection, kept in a static
    }

    /** Taps the side-menu entry that starts a screen of its own and builds that screen. */
    private <T extends Activity> T start(String title, Class<T> screen) {
        // Casts every menu child to TextView, so a non-text entry would throw here; the loop does
        // not stop at the first match.
        for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
            if (((TextView) menu.sideMenuItems.getChildAt(i)).getText().toString().equals(title)) {
                menu.sideMenuItems.getChildAt(i).performClick();
            }
        }
        // Takes the intent the menu screen queued when the entry was clicked and builds that
        // activity through its full setup.
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Builds the screen that the activity starts next. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, StartFlow.next(from)).setup().get();
    }

    /** The picker once its categories are in (the random card comes first). */
    private static SelectPlayCategoryActivity shown(SelectPlayCategoryActivity picker) throws Exception {
        // Waits for more than one row, because a single child could be only the random card and
        // the real categories would not be there yet.
        StartFlow.until(() -> picker.recyclerView.getChildCount() > 1);
        return picker;
    }

    /**
     * Reads the total of the user at that index in the server's users array; optInt yields 0 when
     * the field is absent.
     */
    private int points(int user) {
        // Holds the server's lock, as every read of server.data() in these tests does, so the JSON
        // is not read while a request changes it.
        synchronized (server) {
            return server.data().optJSONArray("users").optJSONObject(user).optInt("points");
        }
    }

    @Test
    public void aCategoryIsPlayedAloneAndItsPointsReachTheRanking() throws Exception {
        SelectPlayCategoryActivity picker = shown(start("Jugar", SelectPlayCategoryActivity.class));
        // This order fixes the row indexes used below: 1 is Seguridad, 2 is Personas and 3 is
        // Empresa.
        assertEquals(List.of("Categoria aleatoria", "Seguridad", "Personas", "Empresa"), texts(picker.recyclerView, new ArrayList<>()));
        picker.recyclerView.getChildAt(1).performClick(); // Seguridad: three questions, no rival, so no bet
        Intent play = StartFlow.next(picker);
        IndividualGameActivity game = Robolectric.buildActivity(IndividualGameActivity.class, play).setup().get();
        // The presenter is created asynchronously, so the test waits for it to exist and point at
        // the first question before reading the title.
        StartFlow.until(() -> game.gamePresenter != null && game.gamePresenter.index == 0);
        assertEquals("Which exit is nearest in a fire?", game.questionTitleText.getText().toString());
        assertTrue(onScreen(game.questionTitleText) && onScreen(game.answerButtons.get(1)) && onScreen(game.simplyContainer));
        game.answerButtons.get(0).performClick(); // right at once: 10 points and one for each second left
        StartFlow.until(() -> game.gamePresenter.index == 1);
        game.answerButtons.get(1).performClick(); // wrong
        StartFlow.until(() -> game.gamePresenter.index == 2);
        game.simplyContainer.performClick(); // ana's one "simplify": the wrong answer goes
        assertEquals(View.INVISIBLE, game.answerButtons.get(1).getVisibility());
        // 21 seconds is one more than the 20-second limit used at the points check, so the third
        // question is left unanswered until it times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // the time runs out
        StartFlow.until(() -> shownDialog().contains("Resumen"));

        // The body the app sent for the finished solo game, parsed as JSON.
        JSONObject sentGame = new JSONObject(sent("/api/game/individual"));
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            kinds.add(sentGame.getJSONObject("game").getJSONArray("questions").getJSONObject(i).getInt("answer_type"));
        }
        assertEquals(List.of(1, 2, 3), kinds); // right, wrong, timed out
        assertEquals(1, sentGame.getJSONObject("wildcards").getInt("wildcard_simplify"));
        JSONObject right = sentGame.getJSONObject("game").getJSONArray("questions").getJSONObject(0);
        double won = right.getDouble("points");
        // Example: a response time of 3000 ms gives 10 + (20000 - 3000) / 1000 = 27 points; the
        // delta allows for float rounding.
        assertEquals(10 + (20000 - right.getLong("response_time")) / 1000.0, won, 0.01); // 10, and one for each second left of 20
        List<String> result = shownDialog();
        // The five entries after the "Aciertos" label are the right count, the wrong label and
        // count, and the points line, which shows the points rounded (27.4 would read "+27
        // puntos").
        assertEquals(List.of("Aciertos", "1", "Fallos", "2", "+" + Math.round(won) + " puntos"), result.subList(result.indexOf("Aciertos"), result.indexOf("Aciertos") + 5));
        assertTrue(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_individual_game_resume_points))); // under the ring, over accept
        // The server total is the starting 120 plus the same rounded points the dialog shows.
        assertEquals(120 + Math.round(won), points(0));
        synchronized (server) {
            assertEquals(0, server.data().getJSONArray("users").getJSONObject(0).getJSONObject("wildcards").getInt("wildcard_simplify"));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_individual_game_resume_accept).performClick();
        // Robolectric builds each activity on its own, so the game's result code is handed to the
        // picker by hand to run its result handling.
        shadowOf(picker).receiveResult(play, shadowOf(game).getResultCode(), null);
        assertTrue(game.isFinishing() && picker.isFinishing()); // the game over closes the picker

        RankingDetailFragment ranking = pointsRanking();
        // Row 0 of the points ranking holds the user's name, the updated total and rank "1º".
        assertEquals(List.of("ana", String.valueOf(points(0)), "1º"), texts(ranking.adapter.getView(0, null, ranking.rankingList), new ArrayList<>()));
    }

    /** The ranking "Los mejores" (by points) from the side menu, its first page shown. */
    private RankingDetailFragment pointsRanking() throws Exception {
        // Opens the ranking list, taps its first entry (the ranking by points) and waits until the
        // detail fragment has its adapter and more than one row.
        open("Ranking");
        RankingFragment ranking = (RankingFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> ranking.rankingsList.getChildCount() > 0);
        ranking.rankingsList.performItemClick(ranking.rankingsList.getChildAt(0), 0, 1);
        // A one-element array carries the fragment out of the lambda, which may only capture
        // effectively final locals.
        RankingDetailFragment[] detail = new RankingDetailFragment[1];
        StartFlow.until(() -> (detail[0] = (RankingDetailFragment) ranking.getChildFragmentManager().findFragmentById(R.id.container_ranking_detail)) != null
                && detail[0].adapter != null && detail[0].rankingList.getChildCount() > 1);
        return detail[0];
    }

    @Test
    public void aSubcategoryIsPlayed() throws Exception {
        SelectPlayCategoryActivity picker = shown(start("Jugar", SelectPlayCategoryActivity.class));
        // Row 3 is Empresa, which leads to a subcategory list instead of straight to the game.
        picker.recyclerView.getChildAt(3).performClick(); // Empresa holds Vacaciones
        SelectPlaySubcategoryActivity subcategories = next(picker, SelectPlaySubcategoryActivity.class);
        StartFlow.until(() -> subcategories.recyclerView.getChildCount() > 0);
        assertEquals(List.of("Vacaciones"), texts(subcategories.recyclerView, new ArrayList<>()));
        subcategories.recyclerView.getChildAt(0).performClick();
        IndividualGameActivity game = next(subcategories, IndividualGameActivity.class);
        StartFlow.until(() -> game.gamePresenter != null && game.gamePresenter.index == 0);
        assertEquals("How many days of holiday do you have?", game.questionTitleText.getText().toString());
    }

    /** ana, from "Retar": luis as the rival, then the categories. */
    private SelectPlayCategoryActivity luisAsRival() throws Exception {
        // Starts the challenge path from the "Retar" entry and waits for the friend list to load
        // before tapping its first row.
        SelectFriendActivity friends = start("Retar", SelectFriendActivity.class);
        FriendListFragment list = (FriendListFragment) friends.getSupportFragmentManager().findFragmentById(R.id.fragment_settings);
        StartFlow.until(() -> list.recyclerView.getChildCount() > 0);
        list.recyclerView.getChildAt(0).performClick(); // luis
        return shown(next(friends, SelectPlayCategoryActivity.class));
    }

    /** ana, from "Retar": luis as the rival, Seguridad, then the bet screen. */
    private SelectPointsActivity challengeLuis() throws Exception {
        SelectPlayCategoryActivity picker = luisAsRival();
        picker.recyclerView.getChildAt(1).performClick();
        // With a rival chosen, the category leads to the bet screen rather than straight to the
        // game as in solo play.
        return next(picker, SelectPointsActivity.class);
    }

    @Test
    public void aFriendIsChallengedAndTheWinnerTakesTheBet() throws Exception {
        SelectPointsActivity bet = challengeLuis();
        // The middle bet option offers 50 points.
        assertEquals("50 puntos", ((TextView) bet.findViewById(R.id.tv_select_points_med_points)).getText().toString());
        assertTrue(onScreen(bet.findViewById(R.id.container_select_points_med_points))); // the band tapped, around its points
        bet.findViewById(R.id.container_select_points_med_points).performClick();
        ChallengeGameActivity game = next(bet, ChallengeGameActivity.class);
        for (int i = 0; i < 3; i++) { // all right
            // Copies the loop counter into an effectively final local so the lambda can wait for
            // that question's index.
            int question = i;
            StartFlow.until(() -> game.index == question);
            game.answerButtons.get(0).performClick();
        }
        ChallengeResumeDialog[] summary = new ChallengeResumeDialog[1];
        // The summary dialog is found by its fragment tag once the last answer has been handled.
        StartFlow.until(() -> (summary[0] = (ChallengeResumeDialog) game.getSupportFragmentManager().findFragmentByTag("CHALLENGE_GAME_RESUME_2")) != null);
        assertEquals("Reto enviado", summary[0].titleText.getText().toString()); // luis has yet to play
        // "-" stands in the rival's score while the rival has not yet played.
        assertEquals("-", summary[0].opponentPointsText.getText().toString());
        // One result row for each of the three questions.
        assertEquals(3, summary[0].resultsContainer.getChildCount());

        // luis, logged in afterwards, finds it pending and plays his turn: all wrong
        logInAgain("luis", "secret2");
        // After the second login, the "Retos" screen lists the pending challenge; the row at
        // position 1 carries the challenger's name first.
        ChallengesFragment challenges = (ChallengesFragment) open("Retos").getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> challenges.recyclerView.getChildCount() > 0);
        assertEquals("ana", texts(challenges.recyclerView.getChildAt(1), new ArrayList<>()).get(0));
        challenges.recyclerView.getChildAt(1).performClick();
        ChallengeResumeDialog[] pending = new ChallengeResumeDialog[1];
        StartFlow.until(() -> (pending[0] = (ChallengeResumeDialog) container.getSupportFragmentManager().findFragmentByTag("CHALLENGE_GAME_RESUME_2")) != null);
        pending[0].replayButton.performClick();
        // The replay button starts the game from the home screen, so the intent is taken from that
        // container activity.
        ChallengeGameActivity turn = Robolectric.buildActivity(ChallengeGameActivity.class, shadowOf(container).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 3; i++) {
            int question = i;
            StartFlow.until(() -> turn.index == question);
            turn.answerButtons.get(1).performClick();
        }
        // Waits until the server has settled the bet, which shows as user 0's total moving away
        // from its starting 120.
        StartFlow.until(() -> points(0) != 120);
        // The 50-point bet moves from loser to winner: 120 + 50 = 170, and the rival's total drops
        // by the same 50.
        assertEquals(List.of(170, 30), List.of(points(0), points(1))); // ana won: luis's 50 are hers
    }

    @Test
    public void aRivalLeftAtTheBetIsNoLongerTheNextPicksRival() throws Exception {
        SelectPlayCategoryActivity picker = luisAsRival();
        picker.recyclerView.getChildAt(1).performClick();
        next(picker, SelectPointsActivity.class).onBackPressed(); // no bet: back to the categories
        picker.finish(); // and out of the challenge (back ends in finish, which Robolectric's back skips)
        SelectPlayCategoryActivity play = shown(start("Jugar", SelectPlayCategoryActivity.class));
        play.recyclerView.getChildAt(1).performClick();
        // With the rival cleared, Seguridad now leads straight to the solo game instead of the bet
        // screen.
        assertEquals(IndividualGameActivity.class.getName(), StartFlow.next(play).getComponent().getClassName());
    }

    @Test
    public void aRivalChallengedFromTheirProfileRefusesABetAboveThePlayersPoints() throws Exception {
        RankingDetailFragment ranking = pointsRanking();
        // Row 1 of the points ranking is the rival; 2 is the item id passed with the click.
        ranking.rankingList.performItemClick(ranking.rankingList.getChildAt(1), 1, 2); // luis
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(ranking.getActivity()).getNextStartedActivity()).setup().get();
        // The challenge icon becomes visible only once the profile has loaded, so the test waits
        // for it before tapping.
        StartFlow.until(() -> profile.challengeIcon.getVisibility() == View.VISIBLE);
        profile.challengeIcon.performClick(); // luis is the rival: the category, then the bet
        SelectPlayCategoryActivity picker = shown(next(profile, SelectPlayCategoryActivity.class));
        // The profile's challenge button has stored the rival in the static game state before the
        // categories are shown.
        assertEquals("luis", ChallengeGameState.current.opponent.getUsername());
        picker.recyclerView.getChildAt(1).performClick();
        SelectPointsActivity bet = next(picker, SelectPointsActivity.class);
        // 150 is above user 0's 120 points, so the game screen refuses the bet with a dialog.
        bet.findViewById(R.id.container_select_points_max_points).performClick(); // 150, ana has 120
        next(bet, ChallengeGameActivity.class);
        StartFlow.until(() -> !shownDialog().isEmpty());
        assertTrue(shownDialog().contains("No tienes puntos suficientes para apostar 150"));
        // The refused bet leaves the server total unchanged.
        assertEquals(120, points(0));
    }

    /** Another phone, or a new session: nothing kept of the last one, then the login. */
    private void logInAgain(String username, String password) throws Exception {
        // Empties every local table and the preferences so the next login starts with nothing from
        // the last session, then replaces menu so later taps go to the new home screen.
        for (EntityTable table : Database.instance.tables) {
            table.deleteAll();
        }
        PreferenceStore.getInstance().clear();
        menu = home(username, password);
    }

    @Test
    public void anAssessmentWorldOffersItAndCountsHowAdequateEachAnswerWas() throws Exception {
        synchronized (server) {
            // The world role is changed before logging in again, so the new session starts with
            // it.
            server.data().getJSONObject("world").put("role", "ASSESSMENT");
        }
        logInAgain("ana", "secret1");
        SelectPlayCategoryActivity picker = shown(start("Jugar", SelectPlayCategoryActivity.class));
        picker.recyclerView.getChildAt(2).performClick(); // Personas
        IndividualGameActivity game = next(picker, IndividualGameActivity.class);
        // In an assessment world an introduction dialog appears first, and the questions start
        // only after it is accepted.
        StartFlow.until(() -> shownDialog().contains("Antes de comenzar")); // not started yet
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_game_completed_accept).performClick();
        StartFlow.until(() -> game.gamePresenter != null && game.gamePresenter.index == 0);
        game.answerButtons.get(0).performClick(); // a question with a right answer
        StartFlow.until(() -> game.gamePresenter.index == 1);
        assertEquals("How clear are the holiday rules to you?", game.questionTitleText.getText().toString());
        game.answerButtons.get(1).performClick(); // one with none: "quite clear" is quite adequate
        StartFlow.until(() -> shownDialog().contains("Actividad completa"));
        List<String> result = shownDialog();
        // Each of the four adequacy labels is followed by its count, eight entries in all.
        int counts = result.indexOf("Muy adecuadas");
        assertEquals(List.of("Muy adecuadas", "0", "Bastante adecuadas", "1", "Poco adecuadas", "0", "No adecuadas", "0"), result.subList(counts, counts + 8));
        assertTrue(result.contains("APRENDIZ")); // ana's level by her points
        assertTrue(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_generic_result_value1)));

        // Picking the same category again starts a game screen that finishes itself at once,
        // because the assessment is already done.
        picker.recyclerView.getChildAt(2).performClick(); // done: the assessment is not offered again
        IndividualGameActivity again = next(picker, IndividualGameActivity.class);
        StartFlow.until(again::isFinishing);
        assertTrue(again.isFinishing());
    }
}
