/*
 * Click handler that opens the path's slot item through the owner's callbacks, passing false as
 * the flag.
 */
package app.feed.post;

import android.view.View;

import app.model.DocumentPath;

import app.home.list.SmartListAdapter;

public final class OpenItemClickListener implements View.OnClickListener {
  public final FeedHost owner;
  public final DocumentPath item;


  public OpenItemClickListener(final FeedHost owner, DocumentPath item) {
    this.owner = owner;
    this.item = item;
  }

  /**
   * owner.callbacks must be a SmartListAdapter, and item.slot must be non-null.
   */
  @Override
  public void onClick(View v) {
    ((SmartListAdapter) owner.callbacks).openWithSection(item.slot.item, false);
  }
}
