/*
 * Opens one fixed document through a decorator holder's listener when tapped, with no debounce.
 * The document is captured at construction, so a later rebind of the holder does not change what
 * is sent; only holder.listener is read at tap time.
 */
package app.feed.post;

import android.view.View;

import app.feed.post.DocumentItemViewHolder.ItemActionListener;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

public final class DocumentClickListener implements View.OnClickListener {
    public final DecoratorViewHolder holder;
    public final ContentItem2 document;

    public DocumentClickListener(DecoratorViewHolder holder, ContentItem2 document) {
        this.holder = holder;
        this.document = document;
    }

    @Override
    public final void onClick(View view) {
        ItemActionListener itemListener = holder.listener;
        ContentItem2 doc = this.document;
        Integer integer = 0;
        ((SmartListAdapter) itemListener).onItemClicked(doc, 0, integer, null);
    }
}
