package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

/** Which sections the world shows on a user profile (each column a flag). */
public final class ProfileSections extends Record {
	/** The table's columns. */
	public final ProfileSectionsTable fields;

	public ProfileSections() {
		super(ProfileSectionsTable.INSTANCE);
		fields = ProfileSectionsTable.INSTANCE;
	}

	/** A record that shows every section. */
	public static ProfileSections allShown() {
		ProfileSections record = new ProfileSections();
		for (app.orm.Column column : record.fields.columns) {
			if (column.type == 24) {
				record.values.put(column, Boolean.TRUE);
			}
		}
		return record;
	}

	public static final Parcelable.Creator<ProfileSections> CREATOR = new Parcelable.Creator<ProfileSections>() {
		@Override
		public ProfileSections createFromParcel(Parcel parcel) {
			ProfileSections record = new ProfileSections();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public ProfileSections[] newArray(int size) {
			return new ProfileSections[size];
		}
	};
}
