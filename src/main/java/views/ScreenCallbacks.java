/*
 * Callbacks for a content item being selected and for a refresh.
 */
package views;

import app.model.ContentItem2;

public interface ScreenCallbacks {

    void onItemSelected(ContentItem2 item);

    void onRefresh();
}
