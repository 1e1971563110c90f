package com.zenmeren.pelriren.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen after a login: the world's tabs, the first one shown, the others in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends HomeScreen {
    @Test
    public void theWorldsTabsMakeTheHomeScreen() throws Exception {
        assertEquals(2, menu.tabLayout.getTabCount());
        assertEquals("Documentos", menu.tabLayout.getTabAt(0).getText().toString());
        assertEquals(List.of("Retos", "Ranking", "PelriRen", "Mis contenidos"), texts(menu.sideMenuItems, new ArrayList<>()));
        // the documents tab opens its folder, whose subfolders are shown as tiles
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
        assertTrue(texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
    }
}
