package notifications;

/**
 * A push notification's data as the splash reads it from its launch Intent's extras and passes it
 * on to the menu: which fields are set depends on type (NEW_CHALLENGE, LEVEL_UP, COMMENT_EDITED,
 * CHAT_NEW_MESSAGE, INTERNAL_LINK, GENERIC...).
 */
public class NotificationData {
    public String type;
    public long id;
    public int worldId;
    public long documentId;
    public long userWorldId;
    public long gameId;
    public long levelId;
    public long achievementId;
    public long questionId;
    public String oldComment;
    public String comment;
    public String reason;
    public long commentId;
    public String documentName;
    public String icon;
    public String genericMessage;
    public String genericTitle;
    public long roomId;
    public String subType;
    public String resource;
    public String shortcutTabId;
}
