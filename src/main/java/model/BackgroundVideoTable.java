/*
 * Defines the background_video table: after RecordTable's key come the background's key and the
 * video's url, in that order, then the status and date columns RecordTable appends last.
 */
package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.Record;

/** The videos of the login backgrounds that play several (rows read as BackgroundVideo). */
public final class BackgroundVideoTable extends RecordTable {
	public static final BackgroundVideoTable INSTANCE = new BackgroundVideoTable();

	public Column backgroundIdColumn;
	public Column url;

	public BackgroundVideoTable() {
		super("background_video");
	}

	@Override
	protected Record newRecord() {
		return new BackgroundVideo();
	}

	@Override
	protected Column defineData(Column column) {
		// LoginBackgroundTable.defineRelations reads this field to link a background's videos to
		// it.
		backgroundIdColumn = ColumnFactory.define(column, "background_id", 2, 1);
		column = ColumnFactory.create(this, column);
		url = ColumnFactory.define(column, "url", 6, 8);
		return column;
	}
}
