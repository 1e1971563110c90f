package holders;

import android.view.View;

import app.feed.post.FeedHost;
import app.model.ContentItem2;

/** The path card's "continue with": opens the path's next item inside the path. */
public final class ContinueClickListener implements View.OnClickListener {
    public final FeedHost holder;
    public final ContentItem2 nextItem;

    public ContinueClickListener(FeedHost holder, ContentItem2 nextItem) {
        this.holder = holder;
        this.nextItem = nextItem;
    }

    @Override
    public final void onClick(View view) {
        holder.callbacks.openWithSection(nextItem, true);
    }
}
