package views;

import android.view.View;

import app.assets.ui.PostEventListener;
import app.assets.ui.ResultListener;
import app.model.ContentItem2;

/**
 * Single view contract combining dialog, click, result, screen and post-event callbacks, and the
 * document list screen's own: counters, empty and loaded list, an item changed or opened, the
 * header and search bar shown or hidden while scrolling, a snap to a row, a refresh, a document
 * picked or long-pressed and a filter picked.
 */
public interface ScreenView  extends DialogView, View.OnClickListener, ResultListener, ScreenCallbacks, PostEventListener {

    void onCounterUpdated(Long count, int position);

    void onListEmpty();

    void onItemUpdated(String item, int position);

    void onLoadComplete();

    void onDocumentOpened(long documentId);

    void toggleHeaderAndSearch(boolean show);

    void showHeaderTemporarily(boolean scrollingDown);

    void onSnapToPosition(int position, int viewIndex);

    void onDataRefresh();

    void onDocumentSelected(ContentItem2 document);

    void onDocumentLongPressed(ContentItem2 document);

    void onFilterSelected(Boolean isUserInteraction);
}
