/*
 * Requests the next feed page when the list reaches its end, by comparing the bottom of the last
 * laid-out child with the recycler's height plus its scroll offset. It calls loadFeed only on an
 * exact match while more pages are expected.
 */
package app.document.view;

import android.view.View;
import android.view.ViewTreeObserver;

import logging.DateFormatter;

public final class FeedScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final FeedFragment feedFragment;

    public FeedScrollListener(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onScrollChanged() {
        // With no children, getChildAt(-1) returns null, so an empty list never triggers a load.
        View view = feedFragment.recyclerView.getChildAt(feedFragment.recyclerView.getChildCount() - 1);

        if(view != null) {
            // For example, a last-child bottom of 1200 with height 1200 and scrollY 0 gives a diff
            // of 0.
            int diff = (view.getBottom() - (feedFragment.recyclerView.getHeight() + feedFragment.recyclerView.getScrollY()));

            //Comprobamos si hemos llegado al final de la lista
            if (diff == 0 && feedFragment.hasMore) {
                DateFormatter.log("FIN DE SCROLL");
                feedFragment.loadFeed();
            }
        }
    }
}
