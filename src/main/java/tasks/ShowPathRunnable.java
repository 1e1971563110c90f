package tasks;

import app.documents.DocumentActionListener;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;

/**
 * Posted by the smart list for an item it cannot draw yet. Kind 2: a path without its schedule,
 * whose data (GET_PATH) the hosting screen is asked to load through onDocumentAction.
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
        if (kind == 2 && adapter.listener instanceof DocumentActionListener) {
            ((DocumentActionListener) adapter.listener).onDocumentAction(item);
        }
    }
}
