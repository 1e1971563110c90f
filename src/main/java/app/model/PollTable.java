/*
 * Describes the own_poll table. The constructor registers it in the static instance and builds the
 * games relation. newRecord gives an OwnPoll for each row read, and defineData appends the poll's
 * nine data columns after the column it is handed. Four of those columns can be reached under two
 * field names each.
 */
package app.model;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.Record;

/** The own_poll table of the document graph; rows are read as OwnPoll. */
public abstract class PollTable extends DocumentChildTable {
	public static PollTable instance;
	public Column color;
	public Column gratitude;
	public Column feedback;
	public Column options;
	public Column leadingOption;
	public Column subtitle;
	public Column questionCount;
	public Column votes;
	public Column enabled;
	/** The columns under the names the lists read them by. */
	public Column subtitleColumn;
	public Column questionCountColumn;
	public Column votesColumn;
	public Column enabledColumn;
	/** The answers given to the poll (document games filed under its document). */
	public DbRelation games;

	/**
	 * instance is assigned before GameRelations.gamesOf runs, so during that call the static
	 * already refers to this table.
	 */
	public PollTable() {
		super("own_poll", 9L);
		instance = this;
		games = GameRelations.gamesOf(this);
	}

	@Override
	protected Record newRecord() {
		return new OwnPoll();
	}

	@Override
	protected Column defineData(Column column) {
		// Each define names the column it is given, and each create starts the next column from
		// it, so the order of these pairs is the table's column order; the last column is returned
		// with no create after it.
		color = ColumnFactory.define(column, "color", 12, 8);
		column = ColumnFactory.create(this, column);
		gratitude = ColumnFactory.define(column, "gratitude", 7, 7);
		column = ColumnFactory.create(this, column);
		feedback = ColumnFactory.define(column, "feedback", 7, 7);
		column = ColumnFactory.create(this, column);
		options = ColumnFactory.define(column, "options", 7, 7);
		column = ColumnFactory.create(this, column);
		leadingOption = ColumnFactory.define(column, "leading_option", 6, 8);
		column = ColumnFactory.create(this, column);
		// The chained assignment makes subtitle and subtitleColumn the same Column object, as with
		// the three pairs below, so reassigning one field later would leave its twin unchanged.
		subtitle = subtitleColumn = ColumnFactory.define(column, "subtitle", 6, 8);
		column = ColumnFactory.create(this, column);
		questionCount = questionCountColumn = ColumnFactory.define(column, "num_questions", 1, 1);
		column = ColumnFactory.create(this, column);
		votes = votesColumn = ColumnFactory.define(column, "votes", 1, 1);
		column = ColumnFactory.create(this, column);
		enabled = enabledColumn = ColumnFactory.define(column, "enabled", 24, 2);
		return column;
	}
}
