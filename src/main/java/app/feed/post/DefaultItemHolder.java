/*
 * Subclass of DocumentItemViewHolder that passes its arguments to the parent constructor and adds
 * nothing.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;

public final class DefaultItemHolder extends DocumentItemViewHolder {
    public DefaultItemHolder(Context context, DocumentItemViewHolder.ItemActionListener listener, View itemView) {
        super(context, listener, itemView);
    }
}
