/*
 * Gives the chat_room table its columns and its two one-to-many links, to messages and to users.
 * The constructor builds both relations bare, so ChatRoom records can hold lists under them at
 * once. defineColumns chains the columns through ColumnFactory, and defineRelations then fills in
 * owner, related table and key columns. defineRelations reads roomIdColumn, which only
 * defineColumns sets, so it relies on defineColumns having run first.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Chat rooms (rows read as ChatRoom): the room's name, description, type (1 a direct chat between
 * two users, 3 and 4 group and support rooms), unread count and last activity; its messages and
 * users hang from it.
 */
public abstract class ChatRoomTable extends EntityTable {
	public Column roomIdColumn;
	public Column displayNameColumn;
	public Column descriptionColumn;
	public Column typeColumn;
	public Column unreadCountColumn;
	public Column updatedAtColumn;
	public Column statusCodeColumn;
	public Column isActiveColumn;
	public Column imageColumn;
	public Column statusColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public DbRelation chatMessagesRelation;
	public DbRelation chatUsersRelation;

	public ChatRoomTable() {
		tableName = "chat_room";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
		// Built here so that rooms held in memory (before or without a database) file their
		// messages and users under two distinct relations; defineRelations links them.
		chatMessagesRelation = new DbRelation();
		// The reverseName chat_room matches the name of the relation that ChatMessageTable defines
		// back to this table, whose own reverseName is chat_messages.
		chatMessagesRelation.name = "chat_messages";
		chatMessagesRelation.reverseName = "chat_room";
		chatMessagesRelation.kind = 2;
		chatMessagesRelation.onDelete = 5;
		chatUsersRelation = new DbRelation();
		chatUsersRelation.name = "chat_users";
		chatUsersRelation.reverseName = "chat_room";
		chatUsersRelation.kind = 2;
		chatUsersRelation.onDelete = 5;
	}

	@Override
	public final Record read(Cursor cursor) {
		return createEntity(cursor, null);
	}

	/** Null when the row has no key. */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		ChatRoom record = null;
		if (hasKeyValue(cursor, alias)) {
			// Rows come back as ChatRoom, so typed getters such as getType and getUnreadCount work
			// on query results, each giving 0 when its value is missing.
			record = new ChatRoom();
			readValues(record, cursor, alias);
		}
		return record;
	}

	@Override
	public final void defineColumns() {
		// The key column is set by hand: labelled oid, writable and indexed. Every column that
		// ColumnFactory.define builds is read-only, with its label equal to its name.
		Column column = new Column();
		roomIdColumn = column;
		column.name = "id";
		column.label = "oid";
		column.type = 3;
		column.order = 1;
		column.direct = true;
		column.readOnly = false;
		column.indexed = true;
		// Each create call registers the column just defined and returns a fresh one to define
		// next; the last one, fechabaja, is registered by addColumn below.
		column = ColumnFactory.create(this, column);
		displayNameColumn = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		descriptionColumn = ColumnFactory.define(column, "description", 7, 7);
		column = ColumnFactory.create(this, column);
		typeColumn = ColumnFactory.define(column, "type", 1, 1);
		column = ColumnFactory.create(this, column);
		unreadCountColumn = ColumnFactory.define(column, "unread_count", 1, 1);
		column = ColumnFactory.create(this, column);
		updatedAtColumn = ColumnFactory.define(column, "updated_at", 2, 1);
		column = ColumnFactory.create(this, column);
		statusCodeColumn = ColumnFactory.define(column, "status_code", 1, 1);
		column = ColumnFactory.create(this, column);
		isActiveColumn = ColumnFactory.define(column, "is_active", 24, 2);
		column = ColumnFactory.create(this, column);
		imageColumn = ColumnFactory.define(column, "image", 6, 8);
		column = ColumnFactory.create(this, column);
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		addColumn(column);
		// The audit dates and the status are also handed to the base table's createdField,
		// modifiedField, deletedField and syncField.
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
	}

	/** The room's messages and users carry its key in their chat_room_id column. */
	@Override
	public void defineRelations() {
		chatMessagesRelation.ownerTable = this;
		// relatedTable keeps whichever ChatMessageTable instance exists at this call; building a
		// later table changes the static instance but not this link.
		chatMessagesRelation.relatedTable = ChatMessageTable.instance;
		chatMessagesRelation.addLocalColumn(roomIdColumn);
		// Without a message table only the local key column is added, so the relation is then left
		// with no remote column.
		if (ChatMessageTable.instance != null) {
			chatMessagesRelation.addRemoteColumn(ChatMessageTable.instance.chatRoomIdColumn);
		}
		addRelation(chatMessagesRelation);

		chatUsersRelation.ownerTable = this;
		chatUsersRelation.relatedTable = UserRule.instance;
		chatUsersRelation.addLocalColumn(roomIdColumn);
		if (UserRule.instance != null) {
			chatUsersRelation.addRemoteColumn(UserRule.instance.chatRoomIdColumn);
		}
		addRelation(chatUsersRelation);
	}
}
