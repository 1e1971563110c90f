package app.model;

/** The chat_room table; instance is the latest one built. */
public final class ChatRoomTables extends ChatRoomTable {
	/** Built on first use, so rooms can be read before a database exists; a database's own replaces it. */
	public static ChatRoomTables instance = new ChatRoomTables();

	public ChatRoomTables() {
		instance = this;
	}
}
