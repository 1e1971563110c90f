/*
 * Describes the user table for the object mapper: its name and read-write sync mode, the Column
 * fields for each stored user attribute, and how a cursor row becomes a UserProfile2. The Column
 * fields stay null until defineColumns builds them in one chain, and UserProfile2 then keys its
 * values map by these objects. A row without a key value yields null instead of a record.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Users: the signed-in user's profile and the users met in chats and games (rows read as UserProfile2).
 */
public abstract class UserTable extends EntityTable {
	/**
	 * The key, which UserProfile2 reads and writes through getFieldValue and setFieldValue rather
	 * than straight from the values map.
	 */
	public Column idColumn;
	public Column name;
	public Column lastName;
	public Column username;
	public Column loginUsername;
	public Column email;
	public Column password;
	public Column phone;
	public Column nickname;
	public Column avatar;
	public Column languageCode;
	public Column token;
	public Column publicId;
	public Column ownerId;
	public Column birthday;
	public Column webNotifications;
	public Column emailRequired;
	public Column following;
	public Column notifications;
	/** The chat room the user was read with (the room's user list loads by it). */
	public Column chatRoomIdColumn;
	/** The user's game record and profile flags. */
	public Column points;
	/**
	 * Holds the id that setLevel copies from its Level; getLevel looks it up in LevelTable only
	 * when no Level object is cached.
	 */
	public Column levelId;
	public Column wins;
	public Column ties;
	public Column losses;
	public Column followersCount;
	public Column flagged;
	public Column admin;
	public Column emailNotifications;
	public Column passwordChangeRequired;
	public Column verified;
	public Column playTime;
	public Column gamesPlayed;
	public Column statusColumn;
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;
	/** The birthday column, under the name the registration form reads. */
	public Column BIRTHDAY;

	/**
	 * Sets only the name and sync mode; every Column field stays null until defineColumns runs.
	 */
	public UserTable() {
		tableName = "user";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public final Record read(Cursor cursor) {
		// Same as createEntity with a null alias, so it also returns null for a row with no key.
		return createEntity(cursor, null);
	}

	/** Null when the row has no key. */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		// Because the key is checked first, callers of read or createEntity, such as a loop over a
		// cursor, must skip a null result.
		UserProfile2 record = null;
		if (hasKeyValue(cursor, alias)) {
			record = new UserProfile2();
			readValues(record, cursor, alias);
		}
		return record;
	}

	@Override
	public final void defineColumns() {
		// The key column is built by hand rather than through ColumnFactory.define: it alone gets
		// the label oid, order 1, an index and the direct flag, and it stays writable so setId can
		// assign it.
		Column column = new Column();
		idColumn = column;
		column.name = "id";
		column.label = "oid";
		column.type = 3;
		column.order = 1;
		column.direct = true;
		column.readOnly = false;
		column.indexed = true;
		// From here each define fills the Column that the previous create returned, and create
		// registers the one it is given and returns a fresh one. A column added in the middle must
		// take its Column from the create before it and hand it to a create after it.
		column = ColumnFactory.create(this, column);
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		lastName = ColumnFactory.define(column, "last_name", 6, 8);
		column = ColumnFactory.create(this, column);
		username = ColumnFactory.define(column, "username", 6, 8);
		column = ColumnFactory.create(this, column);
		loginUsername = ColumnFactory.define(column, "login_username", 6, 8);
		column = ColumnFactory.create(this, column);
		email = ColumnFactory.define(column, "email", 6, 8);
		column = ColumnFactory.create(this, column);
		password = ColumnFactory.define(column, "password", 6, 8);
		column = ColumnFactory.create(this, column);
		phone = ColumnFactory.define(column, "phone", 6, 8);
		column = ColumnFactory.create(this, column);
		nickname = ColumnFactory.define(column, "nickname", 6, 8);
		column = ColumnFactory.create(this, column);
		avatar = ColumnFactory.define(column, "avatar", 6, 8);
		column = ColumnFactory.create(this, column);
		languageCode = ColumnFactory.define(column, "language_code", 6, 8);
		column = ColumnFactory.create(this, column);
		token = ColumnFactory.define(column, "token", 6, 8);
		column = ColumnFactory.create(this, column);
		publicId = ColumnFactory.define(column, "public_id", 6, 8);
		column = ColumnFactory.create(this, column);
		// UserProfile2 casts owner_id and level_id values to Long and the 1, 1 counts to Integer,
		// so the type pairs here must keep producing those types.
		ownerId = ColumnFactory.define(column, "owner_id", 2, 1);
		column = ColumnFactory.create(this, column);
		birthday = ColumnFactory.define(column, "birthday", 2, 1);
		column = ColumnFactory.create(this, column);
		webNotifications = ColumnFactory.define(column, "web_notifications", 24, 2);
		column = ColumnFactory.create(this, column);
		emailRequired = ColumnFactory.define(column, "email_required", 24, 2);
		column = ColumnFactory.create(this, column);
		following = ColumnFactory.define(column, "following", 24, 2);
		column = ColumnFactory.create(this, column);
		notifications = ColumnFactory.define(column, "notifications", 24, 2);
		column = ColumnFactory.create(this, column);
		chatRoomIdColumn = ColumnFactory.define(column, "chat_room_id", 2, 1);
		column = ColumnFactory.create(this, column);
		points = ColumnFactory.define(column, "points", 1, 1);
		column = ColumnFactory.create(this, column);
		levelId = ColumnFactory.define(column, "level_id", 2, 1);
		column = ColumnFactory.create(this, column);
		wins = ColumnFactory.define(column, "wins", 1, 1);
		column = ColumnFactory.create(this, column);
		ties = ColumnFactory.define(column, "ties", 1, 1);
		column = ColumnFactory.create(this, column);
		losses = ColumnFactory.define(column, "losses", 1, 1);
		column = ColumnFactory.create(this, column);
		followersCount = ColumnFactory.define(column, "followers_count", 1, 1);
		column = ColumnFactory.create(this, column);
		flagged = ColumnFactory.define(column, "flagged", 24, 2);
		column = ColumnFactory.create(this, column);
		admin = ColumnFactory.define(column, "admin", 24, 2);
		column = ColumnFactory.create(this, column);
		emailNotifications = ColumnFactory.define(column, "email_notifications", 24, 2);
		column = ColumnFactory.create(this, column);
		passwordChangeRequired = ColumnFactory.define(column, "password_change_required", 24, 2);
		column = ColumnFactory.create(this, column);
		verified = ColumnFactory.define(column, "verified", 24, 2);
		column = ColumnFactory.create(this, column);
		playTime = ColumnFactory.define(column, "play_time", 2, 1);
		column = ColumnFactory.create(this, column);
		gamesPlayed = ColumnFactory.define(column, "games_played", 1, 1);
		column = ColumnFactory.create(this, column);
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		useraltaColumn = ColumnFactory.define(column, "useralta", 3, 1);
		column = ColumnFactory.create(this, column);
		usermodColumn = ColumnFactory.define(column, "usermod", 3, 1);
		column = ColumnFactory.create(this, column);
		userbajaColumn = ColumnFactory.define(column, "userbaja", 3, 1);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		column = ColumnFactory.create(this, column);
		sinVersionColumn = ColumnFactory.define(column, "sin_version", 2, 1);
		// The last column goes to addColumn instead of create, so no spare Column is left over; a
		// column added after sin_version needs a create before this line.
		addColumn(column);
		// Points the base table at the audit and status columns defined above, so these lines must
		// follow their definitions.
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
		// This is the same Column object as birthday, and it is null until this line runs.
		BIRTHDAY = birthday;
	}

	/** The clause that follows the filters of the user queries. */
	public final String getQuerySuffix() {
		// Only the ordering clause, with no filter of its own.
		return orderClause();
	}

	/**
	 * Nothing is declared here: links to chat rooms and levels are plain id columns (chat_room_id,
	 * level_id), resolved by lookups such as UserProfile2.getLevel.
	 */
	@Override
	public void defineRelations() {
	}
}
