package app.feed;

import java.util.Date;

import inbox.NotificationItem;

/**
 * One row of the notification feed (NotificationFeedAdapter): what happened (type: FOLLOWER_NEW,
 * PUBLICATION_COMMENT_NEW, CHAT_NEW_MESSAGE, INTERNAL_LINK, IMAGE, GENERIC...), its title and text,
 * what it points at (a document, a chat room, a user, or a shortcut for INTERNAL_LINK), when it was
 * sent and whether the user has seen it. The row listeners mark it read.
 */
public class FeedItem {
    public long notificationId;
    public String type;
    public String title;
    /** The plain text shown for most types. */
    public String text;
    /** The text of comment-type notifications, formatted with its links (linkInfo). */
    public String body;
    public Object linkInfo;
    public String imageUrl;
    public long documentId;
    public long chatRoomId;
    public long userId;
    public String shortcutType;
    public String shortcutId;
    public String shortcutExtra;
    public Date date;
    public boolean read;
    public boolean visible = true;

    public FeedItem() {
    }

    /** The feed row of an entry of the notifications list (NOTIFICATIONS_LIST). */
    public FeedItem(NotificationItem notification) {
        this.notificationId = notification.id;
        this.type = notification.type;
        this.title = notification.title;
        this.text = notification.message;
        this.body = notification.message;
        this.documentId = notification.documentId;
        this.userId = notification.userWorldId;
        this.chatRoomId = notification.roomId;
        this.imageUrl = notification.image;
        this.shortcutType = notification.subType;
        this.shortcutId = notification.resource;
        this.shortcutExtra = notification.shortcutTabId;
        this.date = new Date(notification.date);
        this.read = notification.viewed;
    }

    /** Whether the feed shows it: rows without a type are not shown. */
    public boolean isVisible() {
        return visible && type != null && !type.isEmpty();
    }
}
