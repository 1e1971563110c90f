package com.zenmeren.pelriren.completeness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** "Conocimiento" from the home screen's side menu: the user's answers to the world's questions. */
@RunWith(RobolectricTestRunner.class)
public class CompletenessActivityTest extends HomeScreen {
    @Test
    public void theCountsAndCategoriesComeFromTheAnswersAndComeAgainOnReturn() throws Exception {
        ActivityController<CompletenessActivity> controller = Robolectric.buildActivity(CompletenessActivity.class, sideMenu("Conocimiento")).setup();
        CompletenessActivity screen = controller.get();
        StartFlow.until(() -> screen.adapter.getItemCount() > 0);
        // ana answered one safety question right; five questions of the categories are still to answer
        assertEquals("1", screen.correctAnswersNumber.getText().toString());
        assertEquals("0", screen.errorAnswersNumber.getText().toString());
        assertEquals("5", screen.totalAnswersNumber.getText().toString());
        assertEquals("16%", screen.progressTestText.getText().toString());
        assertEquals(16, screen.progressBar.getProgress());
        // the percentage, the bar with its goal and the counts, over the first categories
        assertTrue(onScreen(screen.progressTestText) && onScreen(screen.progressBar) && onScreen(screen.totalAnswersTitle)
                && onScreen(screen.recyclerView.getChildAt(1)));
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 1600);
        assertEquals(List.of("Seguridad", "Personas", "Empresa", "Vacaciones"), texts(screen.recyclerView, new ArrayList<>()));
        assertEquals(33, screen.adapter.items.get(0).progress); // one of its three

        // answered wrong meanwhile (a game elsewhere): shown when the screen is back
        controller.pause();
        synchronized (server) {
            server.data().getJSONArray("users").getJSONObject(0).getJSONObject("answers").put("2", false);
        }
        controller.resume();
        StartFlow.until(() -> screen.errorAnswersNumber.getText().toString().equals("1"));
        assertEquals("1", screen.errorAnswersNumber.getText().toString());
        assertEquals("4", screen.totalAnswersNumber.getText().toString());
        assertEquals(33, screen.progressBar.getSecondaryProgress());
    }
}
