package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.orm.ProjectIdField;
import app.orm.Record;

/**
 * A challenge between two users (a row of the "game" table): who created it, the two players'
 * points, the bet and the dates.
 */
public final class GameRecord extends Record {
	public final GameTable columns;

	public GameRecord() {
		super(RestrictRule.instance);
		columns = (GameTable) table;
	}

	public final Long getId() {
		return (Long) getFieldValue(columns.idColumn);
	}

	public final Long getUserId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.userIdColumn);
		return id == null ? null : id.getId();
	}

	public final Long getOpponentId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.opponentIdColumn);
		return id == null ? null : id.getId();
	}

	public final Integer getGameResult() {
		return (Integer) values.get(columns.gameResultColumn);
	}

	public final Integer getUserPoints() {
		return (Integer) values.get(columns.userPointsColumn);
	}

	public final Integer getOpponentPoints() {
		return (Integer) values.get(columns.opponentPointsColumn);
	}

	public final Date getStartDate() {
		return (Date) values.get(columns.startDateColumn);
	}

	public final Date getEndDate() {
		return (Date) values.get(columns.endDateColumn);
	}

	public final Integer getNumQuestions() {
		return (Integer) values.get(columns.numQuestionsColumn);
	}

	public static final Parcelable.Creator<GameRecord> CREATOR = new Parcelable.Creator<GameRecord>() {
		@Override
		public GameRecord createFromParcel(Parcel parcel) {
			GameRecord record = new GameRecord();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public GameRecord[] newArray(int size) {
			return new GameRecord[size];
		}
	};
}
