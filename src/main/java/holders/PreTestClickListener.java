package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's pending pre-test: opens the level test when the path has one, else the path. */
public final class PreTestClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public PreTestClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        if (path.levelTest != null) {
            holder.callbacks.openWithSection(path.levelTest, true);
        } else {
            PathCards.openPath(holder);
        }
    }
}
