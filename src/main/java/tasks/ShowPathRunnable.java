package tasks;

import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

/**
 * Posted by the smart list for an item it cannot draw yet. Kind 2: a path without its schedule,
 * whose data the hosting screen is asked to reload.
 */
public final class ShowPathRunnable implements Runnable {
    public final SmartListAdapter adapter;
    public final ContentItem2 item;
    public final int kind;

    public ShowPathRunnable(SmartListAdapter adapter, ContentItem2 item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2 && adapter.listener != null && item.getCreatorId() != null) {
            adapter.listener.onDocumentChanged(item.getCreatorId());
        }
    }
}
