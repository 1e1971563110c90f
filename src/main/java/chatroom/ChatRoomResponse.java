package chatroom;

import network.ServerResponse;

/** The answer about one chat room: only the envelope. */
public class ChatRoomResponse extends ServerResponse {
}
