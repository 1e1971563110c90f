package shortcut;

import android.view.View;

import com.zenmeren.pelriren.lists.NotificationFeedAdapter;

import app.document.launcher.DocumentOpener;
import app.feed.FeedItem;
import app.model.ShortcutTarget;

/**
 * An internal-link notification: marks it read (telling the screen on the first tap) and opens the
 * place its shortcut points to, outside any world tab, as the push of the same link does.
 */
public final class ShortcutClickListener implements View.OnClickListener {
    public final NotificationFeedAdapter adapter;
    public final FeedItem item;
    public final int position;
    public final ShortcutTarget target;

    public ShortcutClickListener(NotificationFeedAdapter adapter, FeedItem item, int position, ShortcutTarget target) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (!item.read) {
            ((NotificationFeedAdapter.NotificationReadListener) adapter.context).onNotificationRead(item.notificationId);
        }
        item.read = true;
        adapter.notifyItemChanged(position);
        DocumentOpener.openShortcut(adapter.context, target, -1, true); // as from a push: a gallery opens its folder
    }
}
