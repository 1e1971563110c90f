package app.document.ui;

/**
 * A tab page that reloads its content on demand and may consume the back press.
 */
public interface ChatRoomBase {
    /** Reloads the page's content from the server. */
    void refreshDocuments();

    /** Handles back inside the page; true when it was consumed. */
    boolean allowsOffline();
}
