package notifications;

import inbox.NotificationItem;

import java.util.ArrayList;

import network.ServerResponse;

/** The NOTIFICATIONS_LIST answer: one page of notifications and the count of unread ones. */
public class NotificationsResponse extends ServerResponse {
    public ArrayList<NotificationItem> notifications;
    public int totalUnread;
}
