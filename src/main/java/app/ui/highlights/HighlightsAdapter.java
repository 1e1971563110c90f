/*
 * Lists documents from a search, each row holding a nested ResultsAdapter of the document's
 * matching snippets. On bind, title hits replace the row title with highlighted HTML, and content
 * hits fill the nested list, which is shown only if it gets at least one entry. The adapter is
 * also the nested list's click listener and opens the document at the chosen position through
 * DocumentOpener.
 */
package app.ui.highlights;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.document.launcher.DocumentOpener;
import app.model.ContentItem2;
import app.model.SearchData;
import app.model.SearchItem;
import app.model.ThemeSettings;

import adapters.BaseRecyclerAdapter;

import views.ScreenView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.documents.DocumentActionListener;

import java.util.List;

public final class HighlightsAdapter extends BaseRecyclerAdapter implements ResultClickListener {
    /**
     * Theme singleton that supplies the highlight color substituted for em tags.
     */
    public ThemeSettings prefs;

    public HighlightsAdapter(Context context, ScreenView screenView) {
        super(context, screenView, true);
        prefs = ThemeSettings.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // openResult calls app, so it relies on a view holder having been created first.
        app = AppConfig.instance;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_es_document, parent, false);
        return new HighlightsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        HighlightsHolder h = (HighlightsHolder)holder;
        ContentItem2 game = (ContentItem2)items.get(position);
        // Holders are recycled, so the list is hidden and emptied first; otherwise a row would
        // keep the previous document's snippets.
        h.rvHighlights.setVisibility(View.GONE);

        h.resultsAdapter.items.clear();
        // Items with id -1 get no highlights and keep the list hidden.
        if (game.getId() != -1) {
            SearchData searchData = game.searchData;
            if (searchData != null) {
                List<SearchItem> searchItems = searchData.items;
                if (searchItems != null) {
                    for (SearchItem si : searchItems) {
                        switch (si.type) {
                            case "content_ocr":
                            case "content_html":
                            case "content_ocr_offsets":
                            case "content_speech_offsets":
                            case "content_by_pages":
                                h.resultsAdapter.items.add(si);
                                break;
                            // Match marks become colored font tags for Html.fromHtml; "A
                            // <em>cat</em>" becomes "A <font color='…'>cat</font>". Types not
                            // listed are ignored.
                            case "title":
                                String str = si.text.replace("<em>", "<font color='" + prefs.getHighlightColor() + "'>").replace("</em>", "</font>");
                                h.title.setText(Html.fromHtml(str));
                        }
                    }
                    if (h.resultsAdapter.getItemCount() > 0) {
                        // Set before notifying, because nested binds read the document's type and
                        // pass it to openResult.
                        h.resultsAdapter.currentGame = game;

                        h.rvHighlights.setVisibility(View.VISIBLE);
                        h.resultsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public final class HighlightsHolder extends BaseViewHolder {
        public RecyclerView rvHighlights;
        public ResultsAdapter resultsAdapter;

        public HighlightsHolder(View view) {
            super(view);
            rvHighlights = view.findViewById(R.id.rv_highlights);
            rvHighlights.setHasFixedSize(true);
            rvHighlights.setNestedScrollingEnabled(false);

            // context here is the outer adapter's context.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            manager.setInitialPrefetchItemCount(5);
            rvHighlights.setLayoutManager(manager);

            resultsAdapter = new ResultsAdapter(context, HighlightsAdapter.this);
            rvHighlights.setAdapter(resultsAdapter);
        }
    }

    @Override
    public void openResult(ContentItem2 game, int startSeconds) {
        // context must implement DocumentActionListener, or the cast throws ClassCastException. It
        // is registered before the document opens, and startSeconds is passed on as the opener's
        // start position.
        app.registerListener((DocumentActionListener)context);
        DocumentOpener.checkAndOpen(context, game, -1, startSeconds, 0, false, null, false, false, false);
    }
}
