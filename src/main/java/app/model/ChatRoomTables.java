package app.model;

/** The chat_room table; instance is the latest one built. */
public final class ChatRoomTables extends ChatRoomTable {
	public static ChatRoomTables instance;

	public ChatRoomTables() {
		instance = this;
	}
}
