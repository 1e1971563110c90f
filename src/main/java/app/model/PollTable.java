package app.model;

import app.orm.Column;
import app.orm.Record;

/** The own_poll table of the document graph; rows are read as OwnPoll. */
public abstract class PollTable extends DocumentChildTable {
	public static PollTable instance;
	public Column color;
	public Column gratitude;
	public Column feedback;
	public Column options;
	public Column leadingOption;

	public PollTable() {
		super("own_poll", 9L);
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new OwnPoll();
	}

	@Override
	protected Column defineData(Column column) {
		color = ColumnFactory.define(column, "color", 12, 8);
		column = ColumnFactory.create(this, column);
		gratitude = ColumnFactory.define(column, "gratitude", 7, 7);
		column = ColumnFactory.create(this, column);
		feedback = ColumnFactory.define(column, "feedback", 7, 7);
		column = ColumnFactory.create(this, column);
		options = ColumnFactory.define(column, "options", 7, 7);
		column = ColumnFactory.create(this, column);
		leadingOption = ColumnFactory.define(column, "leading_option", 6, 8);
		return column;
	}
}
