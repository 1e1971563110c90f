/*
 * Describes the ranking_user table: a shared instance, four data columns and rows read as
 * UserProfile records.
 */
package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/** A row of a ranking (read as UserProfile): the user's names and points. */
public final class UserProfileTable extends RecordTable {
	/**
	 * Built eagerly when the class loads.
	 */
	public static final UserProfileTable instance = new UserProfileTable();

	public Column firstName;
	public Column lastName;
	public Column userName;
	public Column points;

	public UserProfileTable() {
		super("ranking_user");
	}

	@Override
	protected Record newRecord() {
		return new UserProfile();
	}

	@Override
	protected Column defineData(Column column) {
		// Each column is defined on the Column that create returned for the previous one; points,
		// the last, goes back to the caller without a create.
		firstName = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		lastName = ColumnFactory.define(column, "last_name", 6, 8);
		column = ColumnFactory.create(this, column);
		userName = ColumnFactory.define(column, "username", 6, 8);
		column = ColumnFactory.create(this, column);
		points = ColumnFactory.define(column, "points", 1, 1);
		return column;
	}
}
