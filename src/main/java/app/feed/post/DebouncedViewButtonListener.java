/*
 * Forwards taps on a test row's view button to the adapter, with a two-second guard against repeat
 * taps. The first tap sets the holder's isProcessing flag, and a delayed Handler callback clears
 * it. While the flag is set, further taps are dropped.
 */
package app.feed.post;

import android.os.Handler;
import android.view.View;

import app.feed.post.DocumentItemViewHolder.ItemActionListener;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

public final class DebouncedViewButtonListener implements View.OnClickListener {
    public final TestItemViewHolder item;
    public final ItemActionListener listener;

    public DebouncedViewButtonListener(TestItemViewHolder holder, ItemActionListener actionListener) {
        item = holder;
        listener = actionListener;
    }

    @Override
    public final void onClick(View view) {
        TestItemViewHolder holder = this.item;
        if (!holder.isProcessing) {
            holder.isProcessing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DebouncedViewButtonListener.this.item.isProcessing = false;
                }
            }, 2000L);
            ItemActionListener actionListener = this.listener;
            // The document is read from the holder at tap time. A holder rebound to another item
            // therefore sends that item's document.
            ContentItem2 document = this.item.document;
            Integer integer = 0;
            ((SmartListAdapter) actionListener).onItemClicked(document, 0, integer, null);
        }
    }
}
