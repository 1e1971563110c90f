/*
 * Declares the own_game table for OwnGame records. The constructor publishes the table as instance
 * and builds its games relation; defineData chains fourteen columns onto the column the parent
 * passes in. Three columns are stored in two fields each, both holding one Column. OwnGame writes
 * titleColumn, enabledColumn and correctColumn, while other readers use title, enabled and
 * correct.
 */
package app.model;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.Record;

/** The own_game table of the document graph; rows are read as OwnGame. */
public final class OwnGameTable extends DocumentChildTable {
	/**
	 * Set by the constructor. OwnGame's no-argument constructor builds on it, so it must be set
	 * before any OwnGame is made.
	 */
	public static OwnGameTable instance;
	public Column maxGames;
	public Column playedGames;
	public Column totalQuestions;
	public Column mode;
	public Column score;
	public Column rank;
	public Column rankingPosition;
	public Column title;
	public Column enabled;
	public Column correct;
	public Column limitTime;
	public Column attempts;
	public Column failOnAttempts;
	public Column mediaType;
	/** The columns under the names the lists and the game screen read them by. */
	public Column titleColumn;
	public Column enabledColumn;
	public Column correctColumn;
	/** The games played in the own game (document games filed under its document). */
	public DbRelation games;

	public OwnGameTable() {
		super("own_game", 9L);
		instance = this;
		// gamesOf reads GameTable.instance when called, so a GameTableBase must be built before
		// this table or the relation's related table is null.
		games = GameRelations.gamesOf(this);
	}

	@Override
	protected Record newRecord() {
		return new OwnGame();
	}

	@Override
	protected Column defineData(Column column) {
		maxGames = ColumnFactory.define(column, "max_games", 1, 1);
		column = ColumnFactory.create(this, column);
		playedGames = ColumnFactory.define(column, "played_games", 1, 1);
		column = ColumnFactory.create(this, column);
		totalQuestions = ColumnFactory.define(column, "total_questions", 1, 1);
		column = ColumnFactory.create(this, column);
		mode = ColumnFactory.define(column, "mode", 6, 8);
		column = ColumnFactory.create(this, column);
		score = ColumnFactory.define(column, "score", 5, 4);
		column = ColumnFactory.create(this, column);
		rank = ColumnFactory.define(column, "rank", 1, 1);
		column = ColumnFactory.create(this, column);
		rankingPosition = ColumnFactory.define(column, "ranking_position", 1, 1);
		column = ColumnFactory.create(this, column);
		// The chained assignment makes title and titleColumn the same object; replacing one field
		// later does not update the other.
		title = titleColumn = ColumnFactory.define(column, "title", 6, 8);
		column = ColumnFactory.create(this, column);
		enabled = enabledColumn = ColumnFactory.define(column, "enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		correct = correctColumn = ColumnFactory.define(column, "correct", 1, 1);
		column = ColumnFactory.create(this, column);
		limitTime = ColumnFactory.define(column, "limit_time", 1, 1);
		column = ColumnFactory.create(this, column);
		attempts = ColumnFactory.define(column, "attempts", 1, 1);
		column = ColumnFactory.create(this, column);
		failOnAttempts = ColumnFactory.define(column, "fail_on_attempts", 24, 2);
		column = ColumnFactory.create(this, column);
		mediaType = ColumnFactory.define(column, "media_type", 6, 8);
		return column;
	}
}
