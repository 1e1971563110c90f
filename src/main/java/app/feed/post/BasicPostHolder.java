/*
 * Feed list holder that adds nothing of its own; every view lookup happens in the
 * DocumentItemViewHolder constructor.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;

public final class BasicPostHolder extends DocumentItemViewHolder {
  public BasicPostHolder(Context context, ItemActionListener listener, View itemView) {
    super(context, listener, itemView);
  }
}
