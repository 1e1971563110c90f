package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's "the card itself": opens the path, whose screen runs that step. */
public final class PathCardClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public PathCardClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        PathCards.openPath(holder);
    }
}
