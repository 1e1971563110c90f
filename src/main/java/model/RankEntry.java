package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

/** One of the user's rankings on the profile: its name, position, value and type (RankTypes). */
public final class RankEntry extends Record {
	/** The table's columns. */
	public final RankEntryTable fields;

	public RankEntry() {
		super(RankEntryTable.INSTANCE);
		fields = RankEntryTable.INSTANCE;
	}

	public String getName() {
		return (String) values.get(fields.name);
	}

	public Double getValue() {
		Double value = (Double) values.get(fields.value);
		return value == null ? 0.0 : value;
	}

	/** The ranking type: 1 points, 2 challenges, 3 questions, 4 time, 5 ratio (RankTypes). */
	public int getType() {
		Integer type = (Integer) values.get(fields.typeColumn);
		return type == null ? 1 : type;
	}

	public static final Parcelable.Creator<RankEntry> CREATOR = new Parcelable.Creator<RankEntry>() {
		@Override
		public RankEntry createFromParcel(Parcel parcel) {
			RankEntry record = new RankEntry();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public RankEntry[] newArray(int size) {
			return new RankEntry[size];
		}
	};
}
