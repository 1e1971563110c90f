package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the OwnGameTable table. */
public final class OwnGame extends Record {
	public OwnGameTable columns;

	public OwnGame() {
		super(OwnGameTable.instance);
		columns = (OwnGameTable) table;
	}

	/** Filled from the server's JSON object. */
	public OwnGame(JSONObject json) {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.maxGames, json.optInt("max_games"));
		values.put(columns.playedGames, json.optInt("played_games"));
		values.put(columns.totalQuestions, json.optInt("total_questions"));
		values.put(columns.mode, json.optString("mode"));
		values.put(columns.score, json.optDouble("score", 0));
		values.put(columns.rank, json.optInt("rank"));
		values.put(columns.rankingPosition, json.optInt("ranking_position"));
	}

	public final Integer getMaxGames() {
		return (Integer) values.get(columns.maxGames);
	}

	public final Integer getPlayedGames() {
		return (Integer) values.get(columns.playedGames);
	}

	public final Integer getTotalQuestions() {
		return (Integer) values.get(columns.totalQuestions);
	}

	public final String getMode() {
		return (String) values.get(columns.mode);
	}

	public final Double getScore() {
		return (Double) values.get(columns.score);
	}

	public final Integer getRank() {
		return (Integer) values.get(columns.rank);
	}

	public final Integer getRankingPosition() {
		return (Integer) values.get(columns.rankingPosition);
	}
}
