package app.document.ui;

import app.model.ContentItem2;

/**
 * The delayed load of a linked media item that is playing in the list: once the item is still
 * the one shown, it is reported read (DocumentsFragment.onItemSelected).
 */
public final class AutoLoadRunnable implements Runnable {
    public final DocumentsFragment fragment;
    public final ContentItem2 document;

    public AutoLoadRunnable(DocumentsFragment fragment, ContentItem2 document) {
        this.fragment = fragment;
        this.document = document;
    }

    @Override
    public void run() {
        if (fragment.currentDocument == document && fragment.getContext() != null) {
            fragment.onItemSelected(document);
        }
    }
}
