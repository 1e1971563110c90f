package chat;

import app.model.ChatRoom;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * The CHAT_ROOMS answer: the rooms kept, the user ids of the direct ones, and the unread counts
 * (own rooms, other owners' rooms an admin sees, and the total shown). The kept rooms are also split
 * into direct chats and group chats, with the unread total shown and the world's default chat.
 */
public class ChatRoomsResponse extends ServerResponse {
    public ArrayList<ChatRoom> rooms;
    public ArrayList roomIds;
    public int totalCount;
    public int otherCount;
    public int ownCount;
    public final ArrayList<ChatRoom> chatRooms = new ArrayList<>();
    public final ArrayList<ChatRoom> groupChats = new ArrayList<>();
    public int unreadCount;
    public long defaultChatId = -1L;
    public String defaultChatName;
}
