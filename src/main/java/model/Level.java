package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

/** The user's level: its name, icon, number and the progress (0 to 1) towards the next one. */
public final class Level extends Record {
	/** The table's columns. */
	public final LevelTable fields;

	public Level() {
		super(LevelTable.INSTANCE);
		fields = LevelTable.INSTANCE;
	}

	public String getName() {
		return (String) values.get(fields.name);
	}

	public String getIconUrl() {
		return (String) values.get(fields.iconUrl);
	}

	public String getImageUrl() {
		return (String) values.get(fields.imageUrl);
	}

	/** The level's color ("rrggbb" or "#rrggbb"); gray when unset or unreadable. */
	public int getColor() {
		String color = (String) values.get(fields.color);
		try {
			return color == null || color.isEmpty() ? android.graphics.Color.GRAY
					: android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (IllegalArgumentException e) {
			return android.graphics.Color.GRAY;
		}
	}

	/** The level's number. */
	public Integer getNumber() {
		return (Integer) values.get(fields.number);
	}

	/** Marks the level as stored when its row exists, so that save() updates it. */
	public void refresh() {
		updateSavedFlag();
	}

	public Float getProgress() {
		return (Float) values.get(fields.progress);
	}

	public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
		@Override
		public Level createFromParcel(Parcel parcel) {
			Level record = new Level();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public Level[] newArray(int size) {
			return new Level[size];
		}
	};
}
