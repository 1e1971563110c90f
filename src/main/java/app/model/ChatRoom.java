package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.assets.ui.JsonParsers;

/**
 * A chat room. Type 1 is a direct chat with one other user, whose name and picture the room
 * shows; 3 and 4 are group and support rooms, kept even without users. rooms holds the rooms the
 * chat list shows, allRooms the last CHAT_ROOMS answer's rooms.
 */
public final class ChatRoom extends ChatRoomRecord {
    public static ArrayList<ChatRoom> rooms = new ArrayList<>();
    public static ArrayList<ChatRoom> allRooms = new ArrayList<>();

    public ChatRoom() {
    }

    /** A room as the CHAT_ROOMS answer gives it: its columns, users[] and last messages[]. */
    public ChatRoom(JSONObject json) throws JSONException {
        this();
        JsonParsers.parseRecord(this, json);
        ArrayList<UserProfile2> users = new ArrayList<>();
        JSONArray usersArray = json.optJSONArray("users");
        for (int i = 0; usersArray != null && i < usersArray.length(); i++) {
            JSONObject userJson = usersArray.optJSONObject(i);
            UserProfile2 user = new UserProfile2();
            if (userJson != null) {
                JsonParsers.parseUser(user, userJson);
            } else {
                user.setFieldValue(user.keys.idColumn, usersArray.getLong(i));
            }
            users.add(user);
        }
        setRelationList(chatRoomTable.chatUsersRelation, users);
        ArrayList<ChatMessage> messages = new ArrayList<>();
        JSONArray messagesArray = json.optJSONArray("messages");
        for (int i = 0; messagesArray != null && i < messagesArray.length(); i++) {
            ChatMessage message = new ChatMessage(messagesArray.getJSONObject(i));
            message.setFieldValue(message.columns.chatRoomIdColumn, getRoomId());
            messages.add(message);
        }
        // The newest message first: the room list shows it and orders the rooms by its date.
        java.util.Collections.sort(messages, (a, b) -> {
            if (a.getSentDate() == null || b.getSentDate() == null) {
                return a.getSentDate() == null ? (b.getSentDate() == null ? 0 : 1) : -1;
            }
            return b.getSentDate().compareTo(a.getSentDate());
        });
        setRelationList(chatRoomTable.chatMessagesRelation, messages);
    }

    public final ArrayList<UserProfile2> getUsers() {
        return getChatUsers();
    }

    public final Long getId() {
        return getRoomId();
    }

    public final String getName() {
        return getDisplayName();
    }

    public final String getImage() {
        return (String) values.get(chatRoomTable.imageColumn);
    }

    /** 1 direct, 3 group, 4 support. */
    public final Integer getType() {
        Integer type = (Integer) values.get(chatRoomTable.typeColumn);
        return type == null ? 0 : type;
    }

    public final boolean isDirect() {
        return getType().equals(1);
    }

    public final int getUnreadCount() {
        Integer count = (Integer) values.get(chatRoomTable.unreadCountColumn);
        return count == null ? 0 : count;
    }

    public final void setUnreadCount(int count) {
        values.put(chatRoomTable.unreadCountColumn, count);
    }
}
