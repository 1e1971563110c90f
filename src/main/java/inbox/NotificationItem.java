package inbox;

/**
 * One entry of the notifications list, as app.assets.ui.JsonParsers.parseNotification reads it from
 * the answer: its id, type (the push types: NEW_CHALLENGE, ACHIEVEMENT, CHAT_NEW_MESSAGE...), title,
 * text, what it points at (a document, the user a follower notification names, a chat room, an
 * image, an internal link's shortcut: sub_type, resource, shortcut_tab_id, as a push carries them),
 * when it was sent and whether it was seen.
 */
public class NotificationItem {
    public long id;
    public String type;
    public String title;
    public String message;
    public long documentId;
    public long userWorldId;
    public long roomId;
    public String image;
    public String subType;
    public String resource;
    public String shortcutTabId;
    public long date;
    public boolean viewed;
}
