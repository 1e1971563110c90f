package views;

import app.model.ContentItem2;

/**
 * Reports an action, given as a string, performed on a content item.
 */
public interface ItemCallbacks {

    void onItemAction(String action, ContentItem2 item);

}
