package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

/** A login kept on the device: the session's user key, the username and the hashed password. */
public final class SavedLogin extends Record {
	/** The table's columns. */
	public final SavedLoginTable columns;

	public SavedLogin() {
		super(SavedLoginTable.INSTANCE);
		columns = SavedLoginTable.INSTANCE;
	}

	public static final Parcelable.Creator<SavedLogin> CREATOR = new Parcelable.Creator<SavedLogin>() {
		@Override
		public SavedLogin createFromParcel(Parcel parcel) {
			SavedLogin record = new SavedLogin();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public SavedLogin[] newArray(int size) {
			return new SavedLogin[size];
		}
	};
}
