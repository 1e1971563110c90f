package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/**
 * The points of one question of a challenge, kept in memory while it is played (rows read as
 * ScorePair): the user's real points and the opponent's.
 */
public abstract class GameSettingsTableBase extends RecordTable {
	public Column userRealPoints;
	public Column opponentsPoints;

	public GameSettingsTableBase() {
		super("game_question_points");
	}

	/** The table the score pairs use, built on first use when no database built it. */
	public static GameSettingsTableBase table() {
		return GameSettingsTable.instance != null ? GameSettingsTable.instance : new GameSettingsTable();
	}

	@Override
	protected Record newRecord() {
		return new ScorePair();
	}

	@Override
	protected Column defineData(Column column) {
		userRealPoints = ColumnFactory.define(column, "user_real_points", 1, 1);
		column = ColumnFactory.create(this, column);
		opponentsPoints = ColumnFactory.define(column, "opponents_points", 1, 1);
		return column;
	}
}
