package app.model;

import org.json.JSONObject;

import java.util.ArrayList;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the OwnGameTable table. */
public final class OwnGame extends Record {
	public OwnGameTable columns;
	/** The columns under the names the game screens read them by. */
	public OwnGameTable attrs;
	public OwnGameTable fields;
	private ArrayList<Question> questions = new ArrayList<>();
	private final ArrayList<QuestionAnswer> answers = new ArrayList<>();

	public OwnGame() {
		super(OwnGameTable.instance);
		columns = attrs = fields = (OwnGameTable) table;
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
		values.put(columns.titleColumn, json.optString("title"));
		values.put(columns.enabledColumn, json.optBoolean("enabled"));
		values.put(columns.correctColumn, json.optInt("correct"));
		values.put(columns.limitTime, json.optInt("limit_time"));
		values.put(columns.attempts, json.optInt("attempts"));
		values.put(columns.failOnAttempts, json.optBoolean("fail_on_attempts"));
		values.put(columns.mediaType, json.optString("media_type"));
		GameRelations.read(this, columns.games, questions, json);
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

	/** The games it allows, or 0 with no limit. */
	public final Integer getTotalGames() {
		Integer max = getMaxGames();
		return max == null ? 0 : max;
	}

	/** The games still to play: allowed minus played, never below 0. */
	public final Integer getRemainingGames() {
		Integer played = getPlayedGames();
		return Math.max(getTotalGames() - (played == null ? 0 : played), 0);
	}

	/** The games played in it: the cached list, else those stored under its document. */
	public final ArrayList<Game> getGames() {
		return GameRelations.load(this, columns.games, GameRelations.documentId(this, columns.documentColumn));
	}

	public final ArrayList<Game> getGameList() {
		return getGames();
	}

	/** Makes the game the only one played (the game a finished play gives back). */
	public final void setGame(Game game) {
		GameRelations.setOnly(this, columns.games, game);
	}

	/** The last game set or played, or null with none. */
	public final Game getGame() {
		ArrayList<Game> games = getGames();
		return games.isEmpty() ? null : games.get(games.size() - 1);
	}

	/** The document game a finished play returns to its document. */
	public final Game getParentGame() {
		return getGame();
	}

	/** The questions to play, as the game request gave them. */
	public final ArrayList<Question> getQuestions() {
		return questions;
	}

	public final void setQuestions(ArrayList<Question> questions) {
		this.questions = questions == null ? new ArrayList<>() : questions;
	}

	/** The answers given so far in the current play. */
	public final ArrayList<QuestionAnswer> getAnswers() {
		return answers;
	}

	public final Integer getRankingPosition() {
		return (Integer) values.get(columns.rankingPosition);
	}

	public static final android.os.Parcelable.Creator<OwnGame> CREATOR = new android.os.Parcelable.Creator<OwnGame>() {
		@Override
		public OwnGame createFromParcel(android.os.Parcel parcel) {
			OwnGame record = new OwnGame();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public OwnGame[] newArray(int size) {
			return new OwnGame[size];
		}
	};
}
