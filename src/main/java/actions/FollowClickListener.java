/*
 * Handles a tap on a notification row. target must be the row's FeedItemViewHolder, and for an
 * unread item the adapter's context must implement NotificationReadListener.
 */
package actions;

import android.view.View;

import com.zenmeren.pelriren.lists.NotificationFeedAdapter;

import app.assets.ui.Navigator;
import app.feed.FeedItem;

/**
 * A new-follower notification (kind 3): marks it read (telling the screen on the first tap) and
 * opens the follower's profile.
 */
public final class FollowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FollowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        NotificationFeedAdapter.FeedItemViewHolder holder = (NotificationFeedAdapter.FeedItemViewHolder) target;
        FeedItem item = holder.item;
        // Only an unread item is reported, so repeat taps send no second read notice.
        if (!item.read) {
            ((NotificationFeedAdapter.NotificationReadListener) holder.adapter.context).onNotificationRead(item.notificationId);
        }
        item.read = true;
        // Redraws just this row, so it shows as read before the profile opens.
        holder.adapter.notifyItemChanged(holder.position);
        Navigator.openProfile(holder.adapter.context, item.userId);
    }
}
