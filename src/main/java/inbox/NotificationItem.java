package inbox;

/**
 * One entry of the notifications list, as app.assets.ui.JsonParsers.parseNotification reads it from
 * the answer: its id, type (the push types: NEW_CHALLENGE, ACHIEVEMENT, CHAT_NEW_MESSAGE...), title,
 * text, the document it points at, when it was sent and whether it was seen.
 */
public class NotificationItem {
    public long id;
    public String type;
    public String title;
    public String message;
    public long documentId;
    public long date;
    public boolean viewed;
}
