package chat;

import model.ChatRoom;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * The CHAT_ROOMS answer: the rooms kept, the user ids of the direct ones, and the unread counts
 * (own rooms, other owners' rooms an admin sees, and the total shown).
 */
public class ChatRoomsResponse extends ServerResponse {
    public ArrayList<ChatRoom> rooms;
    public ArrayList roomIds;
    public int totalCount;
    public int otherCount;
    public int ownCount;
}
