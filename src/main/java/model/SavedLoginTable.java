package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.Record;

/** The logins kept on the device (rows read as SavedLogin). */
public final class SavedLoginTable extends RecordTable {
	public static final SavedLoginTable INSTANCE = new SavedLoginTable();

	public Column userKeyColumn;
	public Column username;
	public Column password;

	public SavedLoginTable() {
		super("saved_login");
	}

	/** Keeps the login of a user key (its account and password hash), in place of any kept before. */
	public void keep(String userKey, String userName, String passwordHash) {
		database.execute("DELETE FROM " + tableName + " WHERE " + userKeyColumn.name + " = ?", new Object[]{userKey});
		SavedLogin login = new SavedLogin();
		login.values.put(userKeyColumn, userKey);
		login.values.put(username, userName);
		login.values.put(password, passwordHash);
		login.save();
	}

	@Override
	protected Record newRecord() {
		return new SavedLogin();
	}

	@Override
	protected Column defineData(Column column) {
		userKeyColumn = ColumnFactory.define(column, "user_key", 6, 8);
		column = ColumnFactory.create(this, column);
		username = ColumnFactory.define(column, "username", 6, 8);
		column = ColumnFactory.create(this, column);
		password = ColumnFactory.define(column, "password", 6, 8);
		return column;
	}
}
