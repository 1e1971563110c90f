package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/** The avatar catalogue (rows read as OrderedItem): each picture's address and its position. */
public abstract class ProfileData extends RecordTable {
	public Column urlColumn;
	public Column positionColumn;

	public ProfileData() {
		super("avatar");
	}

	@Override
	protected Record newRecord() {
		return new OrderedItem();
	}

	@Override
	protected Column defineData(Column column) {
		urlColumn = ColumnFactory.define(column, "url", 6, 8);
		column = ColumnFactory.create(this, column);
		positionColumn = ColumnFactory.define(column, "position", 1, 1);
		return column;
	}
}
