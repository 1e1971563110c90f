package app.home.list;

import app.model.ContentItem2;

/**
 * The screen hosting a smart list. The adapter sizes wall items to the list's height, asks the
 * screen to reload, and asks it for what an item still lacks: a path's data
 * (onDocumentChanged), an item's path entry by its string id (onQuizRequested) or the users who
 * completed a path (onUserActionRequested). In wall mode the list reports the item it snapped to.
 */
public interface WallCallback {
    int getListHeight();

    default void onRefresh() {
    }

    default void onItemSnapped(int position, int lastPosition) {
    }

    default void onDocumentChanged(long documentId) {
    }

    default void onQuizRequested(ContentItem2 item) {
    }

    default void onUserActionRequested(ContentItem2 item) {
    }
}
