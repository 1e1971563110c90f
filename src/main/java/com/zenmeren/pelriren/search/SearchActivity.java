/*
 * The editor action and the search button both call search, which ignores blank text, trims the
 * rest and sends it with a loading indicator. Each reply replaces the whole result list on the
 * handler, and the empty text is shown only when the list ends up empty. Opening a snippet goes
 * through the DocumentActionListener that this activity implements.
 */
package com.zenmeren.pelriren.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import pelriren.api.DocumentListResponse;

import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import app.documents.DocumentActionListener;
import app.model.SearchFilters;
import app.ui.highlights.HighlightsAdapter;
import network.ServerResponse;
import pelriren.api.ResponseParser;
import pelriren.api.UserActionRequest;

/**
 * Full-text search over the world's documents (from the main menu): each hit shows its title and
 * the snippets that matched, and a snippet opens the document at that place.
 */
public class SearchActivity extends BaseActivity implements DocumentActionListener {
    public EditText searchField;
    public RecyclerView resultList;
    public TextView emptyText;
    public HighlightsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchField = findViewById(R.id.search_field);
        resultList = findViewById(R.id.search_results);
        emptyText = findViewById(R.id.search_empty_text);
        searchField.setHint(LocalizedStrings.getLocalizedString(R.string.TR_BUSCAR_DOCUMENTO));
        resultList.setLayoutManager(new LinearLayoutManager(this));
        // Built with a null second argument and an empty items list that each reply refills.
        adapter = new HighlightsAdapter(this, null);
        resultList.setAdapter(adapter);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchField.getText().toString());
                return true;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchField.getText().toString());
            }
        });
    }

    /** Sends the text as a SEARCH_DOCUMENTS request; blank text searches nothing. */
    public final void search(String text) {
        // Null or whitespace-only text returns before showLoading, so no indicator or request
        // appears.
        if (text == null || text.trim().length() == 0) {
            return;
        }
        SearchFilters filters = new SearchFilters();
        // The trimmed text is sent, so "  tax  " is searched as "tax".
        filters.text = text.trim();
        showLoading();
        requestWithConnectionCheck(new UserActionRequest(filters), new ResponseParser(1), this);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        // No tag is checked, so every reply this activity receives replaces the result list.
        super.onResponse(tag, response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Cleared before the success check, so a failed search also removes the previous
                // results.
                adapter.items.clear();
                if (response.success && response instanceof DocumentListResponse) {
                    adapter.items.addAll(((DocumentListResponse) response).documents);
                }
                adapter.notifyDataSetChanged();
                // The text is set on every reply but shown only when nothing matched.
                emptyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_RESULTS_FOUND));
                emptyText.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
