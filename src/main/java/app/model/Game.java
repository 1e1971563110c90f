package app.model;

import java.util.Date;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import model.GameResult;

/** A row of the GameTableBase table. */
public final class Game extends GameResult {
	public GameTableBase columns;

	public Game() {
		columns = attrs;
	}

	/** Filled from the server's JSON object. */
	public Game(JSONObject json) {
		super(json); // the result's points, right answers, times and dates
		columns = attrs;
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.title, json.optString("title"));
		values.put(columns.type, json.optString("type"));
		values.put(columns.score, json.optDouble("score", 0));
		values.put(columns.completed, json.optBoolean("completed"));
		// When it was played (seconds): the test's last game is found by it.
		values.put(columns.date, new Date(json.optLong("date") * 1000L));
	}

	public final Long getGameId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	public final String getTitle() {
		return (String) values.get(columns.title);
	}

	public final String getType() {
		return (String) values.get(columns.type);
	}

	/** The score; stored as any number (a finished game's score is written as a long). */
	public final Double getScore() {
		Object score = values.get(columns.score);
		return score == null ? null : ((Number) score).doubleValue();
	}

	public final boolean isCompleted() {
		return Boolean.TRUE.equals(values.get(columns.completed));
	}

	public final void setCompleted(Boolean value) {
		values.put(columns.completed, value);
	}

	public static final android.os.Parcelable.Creator<Game> CREATOR = new android.os.Parcelable.Creator<Game>() {
		@Override
		public Game createFromParcel(android.os.Parcel parcel) {
			Game record = new Game();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};
}
