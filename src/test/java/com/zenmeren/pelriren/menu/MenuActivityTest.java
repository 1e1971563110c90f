package com.zenmeren.pelriren.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.achievements.AchievementsActivity;
import com.zenmeren.pelriren.completeness.CompletenessActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.play.SelectPlayCategoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen after a login: the world's tabs, the first one shown, the others in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends HomeScreen {
    @Test
    public void theWorldsTabsMakeTheHomeScreen() throws Exception {
        assertEquals(3, menu.tabLayout.getTabCount());
        assertEquals("Documentos", menu.tabLayout.getTabAt(0).getText().toString());
        assertEquals(List.of("Retos", "Ranking", "PelriRen", "Mis contenidos", "Logros", "Conocimiento", "Jugar"),
                texts(menu.sideMenuItems, new ArrayList<>()));
        // the documents tab opens its folder, whose subfolders are shown as tiles
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
        assertTrue(texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
    }

    @Test
    public void theKindsWithAScreenOfTheirOwnOpenIt() throws Exception {
        String[] titles = {"Logros", "Conocimiento", "Jugar"};
        Class<?>[] screens = {AchievementsActivity.class, CompletenessActivity.class, SelectPlayCategoryActivity.class};
        for (int t = 0; t < titles.length; t++) {
            for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
                if (((TextView) menu.sideMenuItems.getChildAt(i)).getText().toString().equals(titles[t])) {
                    menu.sideMenuItems.getChildAt(i).performClick();
                }
            }
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[t].getName(), started.getComponent().getClassName());
        }
        // every screen the app starts is declared: an undeclared one fails to start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String screen : new String[] {"chat.ChatActivity", "lists.NotificationsListActivity",
                "pelriren.RightQuestionActivity", "pelriren.SelectPelrirenCategoryActivity",
                "pelriren.SelectPelrirenSubcategoryActivity", "play.ChallengeGameActivity", "play.IndividualGameActivity",
                "play.SelectFriendActivity", "play.SelectPlayCategoryActivity", "play.SelectPlaySubcategoryActivity",
                "play.SelectPointsActivity", "ranking.RankingDetailGroupActivity"}) {
            menu.startActivity(new Intent().setClassName(menu, "com.zenmeren.pelriren." + screen));
        }
    }
}
