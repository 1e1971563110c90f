package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;
import org.json.JSONObject;

import app.assets.ui.JsonParsers;

/** What a sent individual game gave: right and wrong answers, the points won or lost and the category's look; levelName is the level reached, shown by the result dialog. */
public final class GameSummary extends Record {
	/** The table's columns. */
	public final GameSummaryTable attrs;

	public GameSummary() {
		super(GameSummaryTable.INSTANCE);
		attrs = GameSummaryTable.INSTANCE;
	}

	public String levelName;

	/** The summary object of a SEND_GAME answer. */
	public GameSummary(JSONObject json) {
		this();
		JsonParsers.parseRecord(this, json);
	}

	public Integer getCorrectCount() {
		return (Integer) values.get(attrs.correctCount);
	}

	public Integer getWrongCount() {
		return (Integer) values.get(attrs.wrongCount);
	}

	public int getPointsDelta() {
		Integer points = (Integer) values.get(attrs.pointsDelta);
		return points == null ? 0 : points;
	}

	public static final Parcelable.Creator<GameSummary> CREATOR = new Parcelable.Creator<GameSummary>() {
		@Override
		public GameSummary createFromParcel(Parcel parcel) {
			GameSummary record = new GameSummary();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public GameSummary[] newArray(int size) {
			return new GameSummary[size];
		}
	};
}
