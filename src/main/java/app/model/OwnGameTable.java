package app.model;

import app.orm.Column;
import app.orm.Record;

/** The own_game table of the document graph; rows are read as OwnGame. */
public final class OwnGameTable extends DocumentChildTable {
	public static OwnGameTable instance;
	public Column maxGames;
	public Column playedGames;
	public Column totalQuestions;
	public Column mode;
	public Column score;
	public Column rank;
	public Column rankingPosition;

	public OwnGameTable() {
		super("own_game", 9L);
		instance = this;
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
		return column;
	}
}
