package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's "start the test": opens the path's final test. */
public final class StartTestClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public StartTestClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        holder.callbacks.openWithSection(path.testSlot.item, false);
    }
}
