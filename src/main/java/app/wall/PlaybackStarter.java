/*
 * Wraps a fragment and a document as a Runnable, so PlaybackHelper.start can be called later with
 * the document's page count, view count and the fragment; SmartListFragment posts it one second
 * late.
 */
package app.wall;

import app.assets.ui.PlaybackHelper;
import app.model.ContentItem2;

public final class PlaybackStarter implements Runnable {
    public final ContentItem2 document;
    public final SmartListFragment fragment;

    @Override
    public final void run() {
        PlaybackHelper.start(document.getPageCount(), document.getViewCount(), fragment);
    }

    public PlaybackStarter(SmartListFragment fragment, ContentItem2 document) {
        this.fragment = fragment;
        this.document = document;
    }
}
