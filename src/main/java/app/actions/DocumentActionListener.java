package app.actions;

import app.model.ContentItem2;

/**
 * Receives the actions tapped in a document's bars ("VIEW_LAST_COMMENT", "SHOW_RATING_CONTAINER",
 * "LAUNCH_USER_LIST_LIKE"...), with the document they were tapped on.
 */
public interface DocumentActionListener {
    void onDocumentAction(String action, ContentItem2 document);
}
