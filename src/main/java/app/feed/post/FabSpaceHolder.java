/*
 * A feed holder that adds a lookup of the floating-button spacer to the base views. It reports
 * availability from the bound document's liked flag.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;

import com.bizfit.geppsac.R;

public final class FabSpaceHolder extends DocumentItemViewHolder {
  public View fabSpace;

  public FabSpaceHolder(Context context, ItemActionListener listener, View itemView) {
    super(context, listener, itemView);
    fabSpace = itemView.findViewById(R.id.fab_button_space);
  }

  /**
   * Returns the liked flag of the inherited document, so a document must be bound before this is
   * called.
   */
  public boolean isAvailable() {
    return document.getLiked();
  }
}
