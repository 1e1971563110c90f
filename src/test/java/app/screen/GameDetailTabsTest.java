/*
 * Plays through the home screen set up by HomeScreen, sharing its menu and local server. Four
 * plays of document 105 are added to the server's data and the Policies folder is opened. The end
 * of a play is handed to AppHelpers.gamePlayed, and the game detail activity it starts is built.
 * That detail's first tab must rank each player by best play and show the user's own position. Its
 * second tab must load a chart URL carrying the user's chart token and the document id.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util.AppHelpers;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bizfit.geppsac.R;

import com.zenmeren.pelriren.docs.details.GameDetailActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import java.util.ArrayList;
import java.util.List;

import app.document.ui.DocumentManagerFragment;
import app.document.ui.DocumentsFragment;
import app.model.ContentItem2;
import app.model.Game;
import app.model.OwnGame;
import app.model.UserProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A competitive document game just played from the documents tab: its detail's top 10 and map. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTabsTest extends HomeScreen {
    /** The folder page on top of the documents tab. */
    private DocumentsFragment page() {
        // Finds the documents tab's manager among the menu's fragments and returns the top of its
        // folder stack, the folder last opened. It returns null while the tab or its first folder
        // is not there yet, so waits can poll it.
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentManagerFragment) {
                List<DocumentsFragment> stack = ((DocumentManagerFragment) fragment).folderStack;
                return stack.isEmpty() ? null : stack.get(stack.size() - 1);
            }
        }
        return null;
    }

    /**
     * One finished own_game play of document 105. The counters are derived from the points: 30
     * points give 3 correct and 2 wrong.
     */
    private static JSONObject play(long id, long userId, int points) throws Exception {
        return new JSONObject().put("id", id).put("user_id", userId).put("kind", "own_game").put("document_id", 105).put("completed", true)
                .put("points", points).put("counters", new JSONObject().put("correct", points / 10).put("wrong", 5 - points / 10));
    }

    @Test
    public void theDetailOfAPlayedGameRanksItsPlayersAndMapsTheUsersPlays() throws Exception {
        // The server's data is only changed while holding its lock, as everywhere in these tests.
        synchronized (server) { // the fire drill game's plays: luis 60, ana 30 then 40, ES_marta 20
            server.data().getJSONArray("games").put(play(11, 43, 60)).put(play(12, 42, 30)).put(play(13, 44, 20)).put(play(14, 42, 40));
        }
        StartFlow.until(() -> page() != null && page().documentRecyclerView.getChildCount() > 0);
        RecyclerView tiles = page().documentRecyclerView;
        // Clicks every tile whose texts include "Policies", which puts that folder on top of the
        // stack.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (HomeScreen.texts(tiles.getChildAt(i), new ArrayList<>()).contains("Policies")) {
                tiles.getChildAt(i).performClick();
            }
        }
        StartFlow.until(() -> page().currentDocuments != null && !page().currentDocuments.isEmpty());
        ContentItem2 listed = page().currentDocuments.get(0);
        assertEquals("Fire drill game", listed.getTitle());

        // the play ends as the game screen ends it: its own game and the play go back to the list, which opens the detail
        OwnGame own = listed.getOwnGames().get(0);
        // Only id, completed and points are set on the finished game. With OPEN_DOC_DETAIL true,
        // gamePlayed must start GameDetailActivity, which is taken as the next started intent.
        Game played = new Game(new JSONObject().put("id", 14).put("completed", true));
        played.values.put(played.attrs.points, 40L);
        Bundle extras = new Bundle();
        extras.putParcelable("DOCUMENT_OWN", own);
        extras.putParcelable("DOC_GAME", played);
        extras.putBoolean("OPEN_DOC_DETAIL", true);
        AppHelpers.gamePlayed(menu, extras, listed.getCreatorId());
        Intent opened = StartFlow.next(menu);
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, opened).setup().get();

        DocumentPagerAdapter tabs = (DocumentPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewpager_game)).getAdapter();
        assertEquals(List.of("Top10", "Mi mapa"), List.of(tabs.getPageTitle(0).toString(), tabs.getPageTitle(1).toString()));
        TopFragment top = (TopFragment) tabs.getItem(0);
        // User 42 played twice, 30 and then 40, so the four plays give three rows and only the 40
        // counts.
        StartFlow.until(() -> top.adapter != null && top.adapter.getItemCount() == 3);
        List<String> rows = new ArrayList<>();
        for (UserProfile row : top.adapter.items) {
            rows.add(row.values.get(row.fields.userName) + " " + row.values.get(row.fields.points));
        }
        assertEquals(List.of("luis 60", "ana 40", "ES_marta 20"), rows); // each player's best play
        assertTrue(onScreen(detail.findViewById(R.id.tablayout_game)) && onScreen(top.recyclerView.getChildAt(2))); // the tabs, the three rows under them
        assertEquals("2º", detail.rankView.getText().toString()); // ana's own position, which the list had not
        assertEquals(2, (int) detail.ownGame.getRankingPosition());

        MapFragment map = (MapFragment) tabs.getItem(1);
        // Waits until the map tab's web view has loaded a URL. Its path and query must hold the
        // first server user's chart_token and document 105.
        StartFlow.until(() -> map.webView != null && shadowOf(map.webView).getLastLoadedUrl() != null);
        Uri chart = Uri.parse(shadowOf(map.webView).getLastLoadedUrl());
        String token;
        synchronized (server) {
            token = server.data().getJSONArray("users").getJSONObject(0).getString("chart_token");
        }
        assertEquals(List.of("/chart/document", token, "105"), List.of(chart.getPath(), chart.getQueryParameter("token"), chart.getQueryParameter("document_id")));
    }
}
