/*
 * Click handler that opens the camera through AppHelpers for the path's document, passing the
 * owner's context and that document's id.
 */
package app.feed.post;

import android.view.View;

import app.model.DocumentPath;
import app.util.AppHelpers;

/**
 * The path must hold a document, since the click reads its id.
 */
public final class OpenCameraActionListener implements View.OnClickListener {
  public final FeedHost owner;
  public final DocumentPath item;


  public OpenCameraActionListener(final FeedHost owner, DocumentPath item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    AppHelpers.openCamera(owner.context, item.getDocument().getId());
  }
}
