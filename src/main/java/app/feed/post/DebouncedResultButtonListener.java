/*
 * Forwards taps on a result row's view button to the adapter, ignoring repeat taps for two
 * seconds. The first tap sets the holder's isProcessing flag, and a Handler callback clears it
 * 2000 ms later. Taps while the flag is set do nothing. The holder's current document goes to the
 * adapter's onItemClicked with zero values and null.
 */
package app.feed.post;

import android.os.Handler;
import android.view.View;

import app.feed.post.DocumentItemViewHolder.ItemActionListener;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

public final class DebouncedResultButtonListener implements View.OnClickListener {
    public final ResultItemViewHolder holder;
    public final ItemActionListener listener;

    public DebouncedResultButtonListener(ResultItemViewHolder holder, ItemActionListener actionListener) {
        this.holder = holder;
        this.listener = actionListener;
    }

    @Override
    public final void onClick(View view) {
        ResultItemViewHolder holder = this.holder;
        if (!holder.isProcessing) {
            holder.isProcessing = true;
            // new Handler() takes the calling thread's Looper, so the reset runs on the thread
            // that handled the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DebouncedResultButtonListener.this.holder.isProcessing = false;
                }
            }, 2000L);
            ItemActionListener actionListener = this.listener;
            ContentItem2 document = this.holder.document;
            Integer integer = 0;
            ((SmartListAdapter) actionListener).onItemClicked(document, 0, integer, null);
        }
    }
}
