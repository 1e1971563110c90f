/*
 * Single callback reporting a named action performed on a Document.
 */
package views;

import app.model.Document;

public interface ItemCallbacks {

    void onItemAction(String action, Document item);

}
