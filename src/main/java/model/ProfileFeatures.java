package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

/** Which profile features the world allows for other users' profiles (each column a flag). */
public final class ProfileFeatures extends Record {
	/** The table's columns. */
	public final ProfileFeaturesTable fields;

	public ProfileFeatures() {
		super(ProfileFeaturesTable.INSTANCE);
		fields = ProfileFeaturesTable.INSTANCE;
	}

	/** A record that allows every feature. */
	public static ProfileFeatures allAllowed() {
		ProfileFeatures record = new ProfileFeatures();
		for (app.orm.Column column : record.fields.columns) {
			if (column.type == 24) {
				record.values.put(column, Boolean.TRUE);
			}
		}
		return record;
	}

	public static final Parcelable.Creator<ProfileFeatures> CREATOR = new Parcelable.Creator<ProfileFeatures>() {
		@Override
		public ProfileFeatures createFromParcel(Parcel parcel) {
			ProfileFeatures record = new ProfileFeatures();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public ProfileFeatures[] newArray(int size) {
			return new ProfileFeatures[size];
		}
	};
}
