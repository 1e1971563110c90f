package app.events;

import app.model.ContentItem2;

/** Hears that a document changed (its progress or points), from the DocumentEventBus. */
public interface DocumentObserver {
    void onDocumentChanged(ContentItem2 document, long sortOrder);
}
