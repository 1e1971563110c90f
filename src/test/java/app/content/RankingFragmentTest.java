/*
 * Drives the side menu's ranking screen against the test server's data and reads what it renders.
 * openRanking opens the list, clicks one ranking and hands back the detail fragment once its
 * adapter exists. Each test flattens the adapter's rows into a list of texts and compares that
 * list. Tests that change server.data() do so under the server's lock before opening, so the first
 * fetch already sees the extra players or the group mode.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.profile.ProfileActivity;
import com.zenmeren.pelriren.ranking.RankingDetailGroupActivity;

import java.util.ArrayList;
import java.util.List;

import app.ranking.RankingDetailFragment;
import app.ranking.model.PlayerEntry;

import game.ChallengeGameState;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** "Ranking" from the home screen's side menu: the world's rankings and a ranking's players. */
@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest extends SideMenuScreen {
    /**
     * ChallengeGameState outlives each test instance, so it is cleared after every test and one
     * test's pick cannot reach the next.
     */
    @After
    public void forgetTheGame() {
        ChallengeGameState.reset(); // the game's selection, kept in a static
    }

    /** The ranking at that row of the list, opened over it once its first page has come. */
    private RankingDetailFragment openRanking(int row) throws Exception {
        FragmentContainerActivity screen = open("Ranking");
        RankingFragment ranking = (RankingFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The two titles can only be asserted after the first page of rankings has filled the
        // list.
        StartFlow.until(() -> ranking.rankingsList.getChildCount() > 0);
        // Row 0 is "Los mejores" and row 1 "Retadores". The tests pick rankings by these indexes.
        assertEquals(List.of("Los mejores", "Retadores"), texts(ranking.rankingsList, new ArrayList<>()));
        ranking.rankingsList.performItemClick(ranking.rankingsList.getChildAt(row), row, row + 1);
        // A lambda can only capture effectively final locals, so this one-slot array lets the wait
        // condition keep the fragment it found.
        RankingDetailFragment[] detail = new RankingDetailFragment[1];
        // The detail lives in the ranking fragment's child fragment manager, not the activity's.
        // Waiting for a non-null adapter as well means its first page has been bound.
        StartFlow.until(() -> (detail[0] = (RankingDetailFragment) ranking.getChildFragmentManager().findFragmentById(R.id.container_ranking_detail)) != null
                && detail[0].adapter != null);
        return detail[0];
    }

    @Test
    public void aRankingShowsItsPlayersAndAPlayerOpensTheirProfile() throws Exception {
        // Row 1 opens "Retadores", which ranks players by challenges won.
        RankingDetailFragment detail = openRanking(1);
        // challenges won: ana beat ES_marta, the others won none
        List<String> rows = new ArrayList<>();
        // getView with a null convertView renders every row fresh. Each player adds three texts to
        // rows, name then score then position, so 3 players give 9 entries.
        for (int i = 0; i < detail.adapter.getCount(); i++) {
            texts(detail.adapter.getView(i, null, detail.rankingList), rows);
        }
        assertEquals(List.of("ana", "1", "1º", "luis", "0", "2º", "ES_marta", "0", "3º"), rows);
        // positionValueView shows the signed-in user's own place, first here.
        assertEquals("1", detail.positionValueView.getText().toString());

        // Child 1 is the second row, whose player has id 43. That id must reach the profile screen
        // as its USER_ID_PROFILE extra.
        detail.rankingList.performItemClick(detail.rankingList.getChildAt(1), 1, 2);
        Intent profile = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(43, profile.getLongExtra("USER_ID_PROFILE", 0));
    }

    @Test
    public void tappingTheOwnPositionFetchesThePagesUpToIt() throws Exception {
        JSONArray users = server.data().getJSONArray("users");
        // Added points run from 200 to 229, and each one beats 120.
        for (int i = 0; i < 30; i++) { // 30 players ahead of ana (120 points): she is 31st
            users.put(new JSONObject().put("id", 100 + i).put("username", "p" + i).put("points", 200 + i));
        }
        RankingDetailFragment detail = openRanking(0);
        assertEquals(26, detail.adapter.getCount()); // a page of 25 and the "more" row

        // The signed-in user sits beyond the first page, so tapping the own position has to fetch
        // further.
        detail.positionValueView.performClick();
        // 33 rows are 30 added players plus the 3 original ones. The first page holds 25, so the
        // second fetch adds 8 more and the "more" row goes away: 25 + 8 = 33. The user is then at
        // index 30, place 31.
        StartFlow.until(() -> detail.adapter.getCount() == 33);
        assertEquals(33, detail.adapter.getCount());
        assertEquals("ana", ((PlayerEntry) detail.adapter.getItem(30)).name);
        assertEquals(Integer.MIN_VALUE, detail.pendingScrollPosition);
        // The last request the server received must have asked for offset 25, the page right after
        // the first.
        synchronized (server) {
            assertTrue(server.received.get(server.received.size() - 1).body.contains("\"offset\":25"));
        }
    }

    @Test
    public void byGroupsAUserWithoutPremiumOpensOnlyTheirOwnGroup() throws Exception {
        synchronized (server) {
            // group_ranking makes the same ranking list groups instead of players.
            server.data().getJSONObject("world").put("group_ranking", true);
            // The user at index 1 gets 300 points, so that user's group rises above the other
            // group's 120 + 0.
            server.data().getJSONArray("users").getJSONObject(1).put("points", 300); // luis's Compras ahead of Ventas (ana and ES_marta)
        }
        RankingDetailFragment detail = openRanking(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < detail.adapter.getCount(); i++) {
            texts(detail.adapter.getView(i, null, detail.rankingList), rows);
        }
        // Group rows use the same three texts: group name, summed points, place.
        assertEquals(List.of("Compras", "300", "1º", "Ventas", "120", "2º"), rows);
        // The own group is second.
        assertEquals("2", detail.positionValueView.getText().toString());

        detail.rankingList.performItemClick(detail.rankingList.getChildAt(0), 0, 1);
        // Tapping a group other than the user's own starts no activity.
        assertNull(shadowOf(detail.getActivity()).getNextStartedActivity()); // another group stays closed
        detail.rankingList.performItemClick(detail.rankingList.getChildAt(1), 1, 2);
        // The group's detail screen is built from the intent the tap started, so its adapter and
        // title can be read.
        RankingDetailGroupActivity group = Robolectric.buildActivity(RankingDetailGroupActivity.class,
                shadowOf(detail.getActivity()).getNextStartedActivity()).setup().get();
        StartFlow.until(() -> group.adapter != null);
        rows.clear();
        for (int i = 0; i < group.adapter.getCount(); i++) {
            texts(group.adapter.getView(i, null, group.rankingList), rows);
        }
        // Inside the group the members are ranked by their own points, 120 then 0.
        assertEquals(List.of("ana", "120", "1º", "ES_marta", "0", "2º"), rows);
        assertEquals("Ventas", group.titleView.getText().toString());
    }
}
