/*
 * Logged in as ana by the inherited setup, each test checks what the home screen shows or starts:
 * the tab count and side-menu titles, the folder tiles and a subfolder header placed above its
 * list, the challenge badge once the challenges screen has loaded, and the activities that
 * side-menu entries start. Asynchronous loads are awaited with StartFlow.until before asserting,
 * and started screens are built from the intents the shadow activity recorded. The named helper
 * walks the view tree to find the tile to click.
 */
package com.zenmeren.pelriren.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen after a login: the world's tabs, the first one shown, the others in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends HomeScreen {
    @Test
    public void theWorldsTabsMakeTheHomeScreen() throws Exception {
        // The side-menu list is compared whole and in order, because texts collects only the
        // visible TextViews, depth-first.
        assertEquals(3, menu.tabLayout.getTabCount());
        assertEquals("Documentos", menu.tabLayout.getTabAt(0).getText().toString());
        assertEquals(List.of("Retos", "Ranking", "PelriRen", "Mis contenidos", "Logros", "Conocimiento", "Jugar", "Plaza", "Retar"),
                texts(menu.sideMenuItems, new ArrayList<>()));
        // the documents tab opens its folder, whose subfolders are shown as tiles
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
        assertTrue(texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
    }

    @Test
    public void theFolderCountsAreFilledInAndTheHeaderStaysOnTop() throws Exception {
        View page = menu.findViewById(R.id.fragment_container);
        StartFlow.until(() -> texts(page, new ArrayList<>()).contains("Onboarding"));
        // each tile counts its contents; the root folder shows no header
        List<String> shown = texts(page, new ArrayList<>());
        // subList takes four texts starting at "Onboarding": each tile's name followed by its
        // count, two tiles in a row. For example, if "Onboarding" sits at index 2, indices 2 to 5
        // are compared.
        assertEquals(List.of("Onboarding", "1 contenidos", "Policies", "1 contenidos"), shown.subList(shown.indexOf("Onboarding"), shown.indexOf("Onboarding") + 4));
        // The header view exists on the root page but is not shown there.
        assertFalse(page.findViewById(R.id.tv_header_fragment_doc_title).isShown());
        // a subfolder's header (its name and count) sits above its list
        ((View) named(page, "Onboarding").getParent()).performClick();
        // A subfolder header reads as its name followed by its count in brackets.
        StartFlow.until(() -> texts(page, new ArrayList<>()).contains("Onboarding (1)"));
        View header = page.findViewById(R.id.tv_header_fragment_doc_title), list = page.findViewById(R.id.swiperefresh_folders);
        assertTrue(header.isShown());
        // getLocationInWindow fills [x, y], so index 1 is the top edge. The header's bottom must
        // not pass the list's top: for example, a header at 100 that is 48 high needs the list at
        // 148 or lower.
        int[] headerAt = new int[2], listAt = new int[2];
        header.getLocationInWindow(headerAt);
        list.getLocationInWindow(listAt);
        assertTrue(headerAt[1] + header.getHeight() <= listAt[1]);
    }

    @Test
    public void theChallengesBadgeCountsThePendingChallengesOfOthers() throws Exception {
        // The badge stays hidden until the challenges are loaded.
        assertEquals(View.GONE, menu.challengeBadge.getVisibility());
        // Every entry titled "Retos" is clicked, since the loop has no break.
        for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
            if (((TextView) menu.sideMenuItems.getChildAt(i)).getText().toString().equals("Retos")) {
                menu.sideMenuItems.getChildAt(i).performClick();
            }
        }
        // Building the screen the click started is what loads the challenges the badge counts.
        Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // ana plays one challenge that Luis started, and one of her own that is over
        StartFlow.until(() -> menu.challengeBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", menu.challengeBadge.getText().toString());
    }

    @Test
    public void theKindsWithAScreenOfTheirOwnOpenIt() throws Exception {
        // These are parallel arrays: titles[t] must start screens[t], so an entry is added at the
        // same index in both.
        String[] titles = {"Logros", "Conocimiento", "Jugar"};
        Class<?>[] screens = {AchievementsActivity.class, CompletenessActivity.class, SelectPlayCategoryActivity.class};
        for (int t = 0; t < titles.length; t++) {
            for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
                if (((TextView) menu.sideMenuItems.getChildAt(i)).getText().toString().equals(titles[t])) {
                    menu.sideMenuItems.getChildAt(i).performClick();
                }
            }
            // getNextStartedActivity pops the intent that this iteration's click recorded, or
            // returns null if no title matched.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[t].getName(), started.getComponent().getClassName());
        }
        // every screen the app starts is declared: an undeclared one fails to start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The names are relative to com.zenmeren.pelriren. With checkActivities on, startActivity
        // throws for an undeclared screen, so finishing the loop is itself the check.
        for (String screen : new String[] {"chat.ChatActivity", "lists.NotificationsListActivity",
                "pelriren.RightQuestionActivity", "pelriren.SelectPelrirenCategoryActivity",
                "pelriren.SelectPelrirenSubcategoryActivity", "play.ChallengeGameActivity", "play.IndividualGameActivity",
                "play.SelectFriendActivity", "play.SelectPlayCategoryActivity", "play.SelectPlaySubcategoryActivity",
                "play.SelectPointsActivity", "ranking.RankingDetailGroupActivity"}) {
            menu.startActivity(new Intent().setClassName(menu, "com.zenmeren.pelriren." + screen));
        }
    }

    /** The text view under the view that shows that text. */
    private static TextView named(View view, String text) {
        // Matches the whole text exactly, so "Onboarding (1)" is not found as "Onboarding". The
        // view itself is tested before its children, and the first hit depth-first is returned, or
        // null when there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
