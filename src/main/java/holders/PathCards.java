package holders;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.post.FeedHost;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

/** What the path card's buttons share: opening the path the card shows. */
final class PathCards {
    private PathCards() {
    }

    /** Opens the card's path itself: its screen offers the pre-test, course, test and results. */
    static void openPath(FeedHost holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !(holder.callbacks instanceof SmartListAdapter)) return;
        SmartListAdapter adapter = (SmartListAdapter) holder.callbacks;
        adapter.onItemClicked((ContentItem2) adapter.items.get(position), -1, -1, null);
    }
}
