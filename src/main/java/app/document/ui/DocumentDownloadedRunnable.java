/*
 * Redraws the rows of the documents list that belong to a finished download. run walks the
 * fragment's current documents and asks the fragment to refresh each row that matches.
 */
package app.document.ui;

import app.model.ContentItem2;

/**
 * Shows a finished download in the documents list: the document's rows are redrawn.
 */
public final class DocumentDownloadedRunnable implements Runnable {
    public final DocumentsFragment fragment;
    public final ContentItem2 document;
    public final long size;

    public DocumentDownloadedRunnable(DocumentsFragment fragment, ContentItem2 document, long size) {
        this.fragment = fragment;
        this.document = document;
        this.size = size;
    }

    @Override
    public void run() {
        // With no list loaded yet there is nothing to redraw.
        if (fragment.currentDocuments == null) {
            return;
        }
        for (int i = 0; i < fragment.currentDocuments.size(); i++) {
            // Rows are matched by creator id, so every row that shares the downloaded document's
            // creator id is redrawn, not just one.
            if (fragment.currentDocuments.get(i).getCreatorId().equals(document.getCreatorId())) {
                fragment.notifyItemChanged(i);
            }
        }
    }
}
