package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/** Legal texts (privacy policy, terms of use; rows read as SessionState): the title and the HTML body. */
public abstract class SessionData extends RecordTable {
	public Column titleColumn;
	public Column contentColumn;

	public SessionData() {
		super("legal_text");
	}

	@Override
	protected Record newRecord() {
		return new SessionState();
	}

	@Override
	protected Column defineData(Column column) {
		titleColumn = ColumnFactory.define(column, "title", 6, 8);
		column = ColumnFactory.create(this, column);
		contentColumn = ColumnFactory.define(column, "content", 7, 7);
		return column;
	}
}
