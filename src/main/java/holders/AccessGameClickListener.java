/*
 * Opens the game item held in the path's game slot, through the card holder's callbacks, when the
 * button is tapped.
 */
package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's "access the game": opens the path's game. */
public final class AccessGameClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public AccessGameClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        // Passes false as the second argument, as the retry and test listeners do.
        holder.callbacks.openWithSection(path.gameSlot.item, false);
    }
}
