/*
 * Feed holder that sets the inherited name text to white once the base constructor has found it.
 */
package app.feed.post;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class TextColorPostHolder extends DocumentItemViewHolder {

  public TextColorPostHolder(Context context, ItemActionListener listener, View itemView) {
    super(context, listener, itemView);
    nameText.setTextColor(Color.WHITE);
  }
}
