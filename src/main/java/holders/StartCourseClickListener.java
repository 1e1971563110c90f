package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's "start the course": opens the item the course starts with. */
public final class StartCourseClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public StartCourseClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        holder.callbacks.openWithSection(path.getActiveItem(), false);
    }
}
