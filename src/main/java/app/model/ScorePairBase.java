package app.model;

import app.orm.Record;

/** The two players' points for one question of a challenge. */
public abstract class ScorePairBase extends Record {
	public final GameSettingsTableBase scoreTable;

	public ScorePairBase() {
		super(GameSettingsTableBase.table());
		scoreTable = (GameSettingsTableBase) table;
	}

	public final Integer getUserRealPoints() {
		return (Integer) values.get(scoreTable.userRealPoints);
	}

	public final Integer getOpponentsPoints() {
		return (Integer) values.get(scoreTable.opponentsPoints);
	}
}
