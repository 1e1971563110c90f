package app.documents;

import app.model.ContentItem2;
import app.model.Document;

/**
 * A list screen that the app's document manager (PelriRenApplication.appConfig) tells about its
 * documents: downloaded (with its size) or downloading (bytes so far), opened, selected, acted on,
 * shared or deleted. Screens override what they handle.
 */
public interface DocumentActionListener {
    default void onDocumentDownloaded(ContentItem2 document, long size) {
    }

    default void onDownloadProgress(Document document, long downloaded) {
    }

    default void onItemSelected(ContentItem2 document) {
    }

    default void onDocumentAction(ContentItem2 document) {
    }

    default void onDocumentOpened(Document document) {
    }

    default void onDocumentShared(Document document) {
    }

    default void onDocumentDeleted(Document document) {
    }
}
