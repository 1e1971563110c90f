package com.zenmeren.pelriren.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import app.model.ContentItem2;
import app.ui.highlights.HighlightsAdapter;
import broadcast.LocalBroadcast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu's search: the typed text is sent, and the published documents holding it are listed,
 * each under its title with the places that hold the text; a place opens the document.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends HomeScreen {
    @Test
    public void aTypedTextListsTheDocumentsHoldingItAndAHitOpensIt() throws Exception {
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
        HighlightsAdapter.HighlightsHolder hit = (HighlightsAdapter.HighlightsHolder) search.resultList.findViewHolderForAdapterPosition(0);
        assertEquals("Welcome guide", hit.title.getText().toString());
        assertEquals(List.of("Welcome guide", "Welcome to the team. This guide shows your first steps.", "1"), HomeScreen.texts(hit.itemView, new ArrayList<>()));

        // the page that holds the text opens the document (a PDF is handed to the downloader)
        ContentItem2[] opened = new ContentItem2[1];
        LocalBroadcast.getInstance(search).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened[0] = intent.getParcelableExtra("DOCUMENT");
            }
        }, new IntentFilter("download_doc_intent_action"));
        hit.rvHighlights.getChildAt(0).performClick();
        StartFlow.until(() -> opened[0] != null);
        assertEquals(101L, (long) opened[0].getId());
    }
}
