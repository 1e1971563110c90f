/*
 * Defines the ranking table read into RankEntry: name, position, value and type, chained after
 * RecordTable's key.
 */
package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.Record;

/** The user's rankings shown on a profile (rows read as RankEntry). */
public final class RankEntryTable extends RecordTable {
	public static final RankEntryTable INSTANCE = new RankEntryTable();

	public Column name;
	public Column position;
	public Column value;
	public Column typeColumn;

	public RankEntryTable() {
		super("ranking");
	}

	@Override
	protected Record newRecord() {
		return new RankEntry();
	}

	@Override
	protected Column defineData(Column column) {
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		position = ColumnFactory.define(column, "position", 1, 1);
		column = ColumnFactory.create(this, column);
		// RankEntry.getValue casts this to Double and gives 0.0 when it is null.
		value = ColumnFactory.define(column, "value", 5, 5);
		column = ColumnFactory.create(this, column);
		// Read by RankEntry.getType, which gives 1 when the value is null.
		typeColumn = ColumnFactory.define(column, "type", 1, 1);
		return column;
	}
}
