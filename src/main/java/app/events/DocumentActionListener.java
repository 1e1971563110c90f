package app.events;

import app.model.ContentItem2;

/** Follows document changes (through the DocumentEventBus) and the document picked in a list. */
public interface DocumentActionListener extends DocumentObserver {
    void onDocumentSelected(int position, ContentItem2 document);
}
