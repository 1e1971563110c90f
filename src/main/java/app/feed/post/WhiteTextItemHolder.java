/*
 * Document item holder subclass that only sets the inherited name text colour to -1, opaque white.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;

public final class WhiteTextItemHolder extends DocumentItemViewHolder {
    public WhiteTextItemHolder(Context context, DocumentItemViewHolder.ItemActionListener listener, View itemView) {
        super(context, listener, itemView);
        nameText.setTextColor(-1);
    }
}
