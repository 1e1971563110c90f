/*
 * Forwards a banner click to the adapter's onItemClicked with the item, 0, its position and null.
 * The holder's callback must be a SmartListAdapter or the cast throws.
 */
package app.feed.post;

import android.view.View;

import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

public final class ItemClickListener implements View.OnClickListener {
    public final BannerHolder holder;
    public final ContentItem2 item;
    public final int position;

    public ItemClickListener(BannerHolder holder2, ContentItem2 item2, int position2) {
        this.holder = holder2;
        this.item = item2;
        this.position = position2;
    }

    @Override
    public final void onClick(View v) {
        ((SmartListAdapter) this.holder.callback).onItemClicked(this.item, 0, Integer.valueOf(this.position), null);
    }
}
