/*
 * Wraps one challenge row so screens can read it through typed getters. Each getter looks up its
 * column, taken from the record's table, in the values map and casts the result. The two player
 * ids are stored as ProjectIdField wrappers and unwrapped, and the opponent name falls back to a
 * related or looked-up user. CREATOR rebuilds records sent through an Android Parcel.
 */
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
		// columns is the record's table cast to GameTable, and every getter below reads its column
		// from it.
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

	/** The user who created the challenge. */
	public final Long getCreatorId() {
		return (Long) values.get(columns.creatorIdColumn);
	}

	/** The opponent's name: as the list gave it, else the stored opponent's. */
	public final String getOpponentName() {
		String name = (String) values.get(columns.opponentNameColumn);
		if (name == null || name.isEmpty()) {
			UserProfile2 opponent = (UserProfile2) getRelation(columns.opponentRelation);
			// Example: the stored name is empty, no relation is cached and the opponent id is 7.
			// The user with id 7 is fetched only when UserRule has an instance with an open
			// database; otherwise the name stays null.
			if (opponent == null && getOpponentId() != null && UserRule.instance != null && UserRule.instance.database != null) {
				opponent = (UserProfile2) UserRule.instance.findById(getOpponentId());
			}
			name = opponent == null ? null : opponent.getUsername();
		}
		return name;
	}

	public final String getCategoryName() {
		return (String) values.get(columns.categoryNameColumn);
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
