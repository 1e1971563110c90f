package com.zenmeren.pelriren.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import app.model.ContentItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's search: the typed text is sent, and the published documents holding it are listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends HomeScreen {
    @Test
    public void aTypedTextListsTheDocumentsHoldingIt() throws Exception {
        SearchActivity search = tap(R.id.img_menu_search, SearchActivity.class);
        search.searchField.setText("  ");
        search.findViewById(R.id.search_button).performClick(); // a blank text searches nothing
        assertFalse(received().contains("/api/search/documents"));
        search.searchField.setText("guide");
        search.findViewById(R.id.search_button).performClick();
        StartFlow.until(() -> search.adapter.items.size() > 0);
        assertTrue(received().contains("\"searched_text\":\"guide\""));
        assertEquals(1, search.adapter.items.size());
        assertEquals("Welcome guide", ((ContentItem2) search.adapter.items.get(0)).getTitle());
        assertEquals(View.GONE, search.emptyText.getVisibility());
        search.resultList.measure(0, 0);
        search.resultList.layout(0, 0, 480, 1600);
        assertEquals(1, search.resultList.getChildCount()); // the row is bound
    }
}
