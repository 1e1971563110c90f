package app.home.list;

import app.model.ContentItem2;

/** Posted by the smart list for an item with a path entry id: the host fetches that entry. */
public final class CaptureResultEvent implements Runnable {
    public final SmartListAdapter adapter;
    public final ContentItem2 item;
    public final int position;

    public CaptureResultEvent(SmartListAdapter adapter, ContentItem2 item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void run() {
        if (adapter.listener != null) {
            adapter.listener.onQuizRequested(item);
        }
    }
}
