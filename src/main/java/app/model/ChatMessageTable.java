package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Chat messages (rows read as ChatMessage): the room and the user that sent it, its type (1 text,
 * 2 image, 3 a user document whose id document_id holds), text and the sent and edited dates.
 */
public final class ChatMessageTable extends EntityTable {
	/** Built on first use, so messages can be read before a database exists; a database's own replaces it. */
	public static ChatMessageTable instance = new ChatMessageTable();

	public Column idColumn;
	public Column chatRoomIdColumn;
	public Column userIdColumn;
	public Column typeColumn;
	public Column textColumn;
	public Column documentIdColumn;
	public Column sentDateColumn;
	public Column editedDateColumn;
	public Column editedColumn;
	public Column statusColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public DbRelation chatRoomRelation;

	public ChatMessageTable() {
		tableName = "chat_message";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
		instance = this;
	}

	@Override
	public final Record read(Cursor cursor) {
		return createEntity(cursor, null);
	}

	/** Null when the row has no key. */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		ChatMessage record = null;
		if (hasKeyValue(cursor, alias)) {
			record = new ChatMessage();
			readValues(record, cursor, alias);
		}
		return record;
	}

	/** The clause that follows the filters of the room's message query. */
	public final String getQuerySuffix() {
		return orderClause();
	}

	@Override
	public final void defineColumns() {
		Column column = new Column();
		idColumn = column;
		column.name = "id";
		column.label = "oid";
		column.type = 3;
		column.order = 1;
		column.direct = true;
		column.readOnly = false;
		column.indexed = true;
		column = ColumnFactory.create(this, column);
		chatRoomIdColumn = ColumnFactory.define(column, "chat_room_id", 3, 1);
		column = ColumnFactory.create(this, column);
		userIdColumn = ColumnFactory.define(column, "user_id", 2, 1);
		column = ColumnFactory.create(this, column);
		typeColumn = ColumnFactory.define(column, "type", 1, 1);
		column = ColumnFactory.create(this, column);
		textColumn = ColumnFactory.define(column, "text", 7, 7);
		column = ColumnFactory.create(this, column);
		documentIdColumn = ColumnFactory.define(column, "document_id", 6, 8);
		column = ColumnFactory.create(this, column);
		sentDateColumn = ColumnFactory.define(column, "date", 16, 1);
		column = ColumnFactory.create(this, column);
		editedDateColumn = ColumnFactory.define(column, "edited_date", 16, 1);
		column = ColumnFactory.create(this, column);
		editedColumn = ColumnFactory.define(column, "edited", 24, 2);
		column = ColumnFactory.create(this, column);
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		addColumn(column);
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
	}

	/** chat_room_id points at the room's key. */
	@Override
	public void defineRelations() {
		chatRoomRelation = new DbRelation();
		chatRoomRelation.name = "chat_room";
		chatRoomRelation.reverseName = "chat_messages";
		chatRoomRelation.ownerTable = this;
		chatRoomRelation.relatedTable = ChatRoomTables.instance;
		chatRoomRelation.kind = 1;
		chatRoomRelation.onDelete = 5;
		if (ChatRoomTables.instance != null) {
			chatRoomRelation.addRemoteColumn(ChatRoomTables.instance.roomIdColumn);
		}
		chatRoomRelation.addLocalColumn(chatRoomIdColumn);
		addRelation(chatRoomRelation);
	}
}
