/*
 * A click handler that tells the app a feed path's index was tapped. It sends a local broadcast
 * with action CLICK_INDEX, and the path's id goes in the PATH_ID extra.
 */
package app.feed.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import broadcast.LocalBroadcast;
import app.model.DocumentPath;

public final class IndexClickListener implements View.OnClickListener {
  public final FeedHost owner;
  public final DocumentPath item;


  public IndexClickListener(final FeedHost owner, DocumentPath item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The owner supplies the context. Only receivers registered with LocalBroadcast for
    // CLICK_INDEX get the intent. A null path id is still sent.
    Context context = owner.context;
    String pathId = item.getPathId();
    Intent intent = new Intent("CLICK_INDEX");
    Bundle bundle = new Bundle();
    bundle.putString("PATH_ID", pathId);
    intent.putExtras(bundle);
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }
}
