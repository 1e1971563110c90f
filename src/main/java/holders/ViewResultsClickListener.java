package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's "view the test results": opens the path's final test, which shows its results. */
public final class ViewResultsClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public ViewResultsClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        holder.callbacks.openWithSection(path.testSlot.item, false);
    }
}
