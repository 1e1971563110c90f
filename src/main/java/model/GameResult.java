package model;

import org.json.JSONObject;

import java.util.Date;

import app.assets.ui.JsonParsers;
import app.model.Document;
import app.model.GameTable;
import app.model.GameTableBase;
import app.orm.ProjectIdField;
import app.orm.Record;

/**
 * The result of a game played in a document (a row of the document-games table): the score, the
 * points with their extra points, level, lives, tries, right answers, the time taken and the
 * dates. app.model.Game is the stored form the document lists hold.
 */
public class GameResult extends Record {
	public final GameTableBase attrs;

	public GameResult() {
		super(GameTable.instance);
		attrs = (GameTableBase) table;
	}

	/** A result as the server's game, results and completion answers give it. */
	public GameResult(JSONObject json) {
		this();
		JsonParsers.parseRecord(this, json);
	}

	private long number(Object value) {
		return value == null ? 0L : ((Number) value).longValue();
	}

	public final Long getPoints() {
		Object points = values.get(attrs.points);
		return points == null ? null : number(points);
	}

	public final long getExtraPoints() {
		return number(values.get(attrs.extraPoints));
	}

	public final Integer getLevel() {
		return (Integer) values.get(attrs.level);
	}

	public final void setLevel(Integer level) {
		values.put(attrs.level, level);
	}

	public final Long getLives() {
		Object lives = values.get(attrs.lives);
		return lives == null ? null : number(lives);
	}

	public final Long getTries() {
		Object tries = values.get(attrs.tries);
		return tries == null ? null : number(tries);
	}

	/** The right answers. */
	public final int getHits() {
		return (int) number(values.get(attrs.hits) != null ? values.get(attrs.hits) : values.get(attrs.correctCount));
	}

	public final int getCorrectCount() {
		return (int) number(values.get(attrs.correctCount) != null ? values.get(attrs.correctCount) : values.get(attrs.hits));
	}

	/** When the result was last played, as the server writes it. */
	public final String getLastTime() {
		return (String) values.get(attrs.lastTime);
	}

	/** The time taken, in milliseconds. */
	public final Long getActivityTime() {
		Object time = values.get(attrs.activityTime);
		return time == null ? null : number(time);
	}

	public final void setActivityTime(Long time) {
		values.put(attrs.activityTime, time);
	}

	/** The time taken as minutes and seconds ("m:ss"). */
	public final String getDurationText() {
		long seconds = number(values.get(attrs.activityTime)) / 1000L;
		return String.format(java.util.Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
	}

	public final Date getDate() {
		return (Date) values.get(attrs.date);
	}

	/** The result's own key (the id of the game played, which its revision asks for), or null when it is not set. */
	public final ProjectIdField getResultKey() {
		return (ProjectIdField) values.get(attrs.oid);
	}

	/** The document the result was read with, or null. */
	public final Document getDocument() {
		return (Document) getRelation(attrs.documentParent);
	}

	/** The player's position in the game's ranking, or null when it has none. */
	public final Integer getRanking() {
		return (Integer) values.get(attrs.ranking);
	}

	public final Date getUpdateDate() {
		return (Date) values.get(attrs.updateDate);
	}

	public static final android.os.Parcelable.Creator<GameResult> CREATOR = new android.os.Parcelable.Creator<GameResult>() {
		@Override
		public GameResult createFromParcel(android.os.Parcel parcel) {
			GameResult record = new GameResult();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public GameResult[] newArray(int size) {
			return new GameResult[size];
		}
	};
}
