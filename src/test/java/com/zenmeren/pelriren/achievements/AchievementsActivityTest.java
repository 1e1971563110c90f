/*
 * Opens the achievements screen through the home screen's side menu entry "Logros", with
 * HomeScreen's logged-in user and local server. One test checks the list, the faded look of
 * pending achievements and the dialog a tap shows. The other makes the server fail and checks that
 * the error dialog ends the screen.
 */
package com.zenmeren.pelriren.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import java.util.ArrayList;
import java.util.List;

import k4.AchievementsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "Logros" from the home screen's side menu: the world's achievements, reached or still pending. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest extends HomeScreen {
    @Test
    public void theReachedOnesStandOutAndATapShowsTheAchievement() throws Exception {
        AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class, sideMenu("Logros")).setup().get();
        StartFlow.until(() -> screen.adapter.getItemCount() > 0);
        assertTrue(onScreen(screen.recyclerView)); // under the toolbar, the list takes the screen's height
        // ana has 120 points and one finished game
        assertEquals(List.of("Primeros puntos", "Consigue 100 puntos", "Jugador", "Juega 3 partidas"), texts(screen.recyclerView, new ArrayList<>()));
        AchievementsAdapter.AchievementViewHolder points = (AchievementsAdapter.AchievementViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        AchievementsAdapter.AchievementViewHolder games = (AchievementsAdapter.AchievementViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
        // A reached achievement is drawn fully opaque and a pending one at NOT_ACHIEVED_ALPHA.
        assertEquals(1.0f, points.itemView.getAlpha(), 0);
        assertEquals(AchievementsAdapter.NOT_ACHIEVED_ALPHA, games.itemView.getAlpha(), 0);

        // Tapping the pending row shows a dialog with its title, a "Pendientes" heading and its
        // description; the accept button dismisses it.
        games.itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Jugador", ((TextView) dialog.findViewById(R.id.tv_dialog_achievement_subtitle)).getText().toString());
        assertEquals("Pendientes", ((TextView) dialog.findViewById(R.id.tv_dialog_achievement_description_title)).getText().toString());
        assertEquals("Juega 3 partidas", ((TextView) dialog.findViewById(R.id.tv_dialog_achievement_description)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_achievement_accept).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedRequestEndsTheScreenWithItsMessage() throws Exception {
        // With the server failing, the dialog shows the HTTP status line. Its positive button
        // finishes the screen, and the adapter stays empty.
        server.failing = true;
        AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class, sideMenu("Logros")).setup().get();
        StartFlow.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog); // after the progress dialog
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("HTTP 500 Internal Server Error", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, screen.adapter.getItemCount());
    }
}
