package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.DocumentPath;

/** The path card's "review the course": opens the course's first item again. */
public final class ReviewCourseClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final DocumentPath path;

    public ReviewCourseClickListener(FeedHost holder, DocumentPath path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        holder.callbacks.openWithSection(path.contents.get(0).getDocuments().get(0), true);
    }
}
