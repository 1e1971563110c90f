/*
 * Click handler that opens a path's slot item through the owner's callbacks with the flag true. It
 * uses preferredSlot when set, and fallbackSlot otherwise.
 */
package app.feed.post;

import android.view.View;

import app.model.DocumentPath;
import app.model.FeedSlot;

import app.home.list.SmartListAdapter;

public final class OpenItemWithFlagClickListener implements View.OnClickListener {
  public final FeedHost owner;
  public final DocumentPath item;


  public OpenItemWithFlagClickListener(final FeedHost owner, DocumentPath item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    DocumentPath value = this.item;
    FeedSlot slot = value.preferredSlot;
    // When preferredSlot is null the fallback is used, so at least one of the two must be set.
    if (slot == null) {
      slot = value.fallbackSlot;
    }
    ((SmartListAdapter) owner.callbacks).openWithSection(slot.item, true);
  }
}
