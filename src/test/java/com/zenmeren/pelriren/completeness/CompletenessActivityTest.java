package com.zenmeren.pelriren.completeness;

import static org.junit.Assert.assertEquals;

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
        // ana answered the safety question right; the people question is still to answer
        assertEquals("1", screen.correctAnswersNumber.getText().toString());
        assertEquals("0", screen.errorAnswersNumber.getText().toString());
        assertEquals("1", screen.totalAnswersNumber.getText().toString());
        assertEquals("50%", screen.progressTestText.getText().toString());
        assertEquals(50, screen.progressBar.getProgress());
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 1600);
        assertEquals(List.of("Seguridad", "Personas"), texts(screen.recyclerView, new ArrayList<>()));
        assertEquals(100, screen.adapter.items.get(0).progress);

        // answered wrong meanwhile (a game elsewhere): shown when the screen is back
        controller.pause();
        synchronized (server) {
            server.data().getJSONArray("users").getJSONObject(0).getJSONObject("answers").put("2", false);
        }
        controller.resume();
        StartFlow.until(() -> screen.errorAnswersNumber.getText().toString().equals("1"));
        assertEquals("1", screen.errorAnswersNumber.getText().toString());
        assertEquals("0", screen.totalAnswersNumber.getText().toString());
        assertEquals(100, screen.progressBar.getSecondaryProgress());
    }
}
