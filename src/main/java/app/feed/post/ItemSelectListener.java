/*
 * Opens a related document from a preview slot. It asks the adapter to refresh, then reports the
 * item as clicked at position 0.
 */
package app.feed.post;

import android.view.View;

import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

public final class ItemSelectListener implements View.OnClickListener {
    public final DocumentHolder holder;
    public final ContentItem2 item;

    public ItemSelectListener(DocumentHolder holder2, ContentItem2 item2) {
        this.holder = holder2;
        this.item = item2;
    }

    @Override
    public final void onClick(View v) {
        // With a null callback the click does nothing.
        if (this.holder.callback != null) {
            ((SmartListAdapter) this.holder.callback).onRefreshRequested();
            ((SmartListAdapter) this.holder.callback).onItemClicked(this.item, 0, Integer.valueOf(0), null);
        }
    }
}
