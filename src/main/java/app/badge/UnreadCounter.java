package app.badge;

/**
 * Shows the number of unread chat messages (the chat tab's badge).
 */
public interface UnreadCounter {
    void setUnreadCount(int count);
}
