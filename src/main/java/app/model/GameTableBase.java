/*
 * Declares the columns of the document_game table on top of DocumentChildTable. The constructor
 * passes the table name and publishes itself as GameTable.instance. defineData appends seventeen
 * columns to the chain it is handed and returns the column it ended on. newRecord makes the ORM
 * read each row as a Game, and GameRelations and OwnTestRecord load these rows through
 * GameTable.instance by documentColumn.
 */
package app.model;

import app.orm.Column;
import app.orm.Record;

/** The document_game table of the document graph; rows are read as Game. */
public abstract class GameTableBase extends DocumentChildTable {
	public Column title;
	public Column type;
	public Column score;
	public Column completed;
	public Column scoreTotal;
	public Column points;
	public Column extraPoints;
	public Column level;
	public Column lives;
	public Column tries;
	public Column hits;
	public Column correctCount;
	public Column lastTime;
	public Column activityTime;
	public Column date;
	public Column updateDate;
	public Column ranking;

	public GameTableBase() {
		super("document_game", 9L);
		// GameRelations.load and OwnTestRecord.getGames read GameTable.instance at call time, so
		// no games load from the database until a GameTableBase subclass has been built.
		GameTable.instance = this;
	}

	@Override
	protected Record newRecord() {
		return new Game();
	}

	@Override
	protected Column defineData(Column column) {
		// Each define names the column the previous create produced, so the order of these pairs
		// fixes the column sequence. A new column must be added as another create/define pair
		// before the return.
		title = ColumnFactory.define(column, "title", 6, 8);
		column = ColumnFactory.create(this, column);
		type = ColumnFactory.define(column, "type", 6, 8);
		column = ColumnFactory.create(this, column);
		score = ColumnFactory.define(column, "score", 5, 4);
		column = ColumnFactory.create(this, column);
		completed = ColumnFactory.define(column, "completed", 24, 2);
		column = ColumnFactory.create(this, column);
		scoreTotal = ColumnFactory.define(column, "score_total", 2, 1);
		column = ColumnFactory.create(this, column);
		points = ColumnFactory.define(column, "points", 2, 1);
		column = ColumnFactory.create(this, column);
		extraPoints = ColumnFactory.define(column, "extra_points", 2, 1);
		column = ColumnFactory.create(this, column);
		level = ColumnFactory.define(column, "level", 1, 1);
		column = ColumnFactory.create(this, column);
		lives = ColumnFactory.define(column, "lives", 2, 1);
		column = ColumnFactory.create(this, column);
		tries = ColumnFactory.define(column, "tries", 2, 1);
		column = ColumnFactory.create(this, column);
		hits = ColumnFactory.define(column, "hits", 1, 1);
		column = ColumnFactory.create(this, column);
		correctCount = ColumnFactory.define(column, "correct_answers", 1, 1);
		column = ColumnFactory.create(this, column);
		lastTime = ColumnFactory.define(column, "last_time", 6, 8);
		column = ColumnFactory.create(this, column);
		activityTime = ColumnFactory.define(column, "activity_time", 2, 1);
		column = ColumnFactory.create(this, column);
		date = ColumnFactory.define(column, "date", 16, 1);
		column = ColumnFactory.create(this, column);
		updateDate = ColumnFactory.define(column, "update_date", 16, 1);
		column = ColumnFactory.create(this, column);
		ranking = ColumnFactory.define(column, "ranking", 1, 1);
		return column;
	}
}
