/*
 * A row of BackgroundVideoTable: one video a login background plays in turn, linked to it through
 * background_id; CREATOR rebuilds it from a Parcel.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

/** One video of a login background that plays several. */
public final class BackgroundVideo extends Record {
	/** The table's columns. */
	public final BackgroundVideoTable columns;

	public BackgroundVideo() {
		super(BackgroundVideoTable.INSTANCE);
		columns = BackgroundVideoTable.INSTANCE;
	}

	public static final Parcelable.Creator<BackgroundVideo> CREATOR = new Parcelable.Creator<BackgroundVideo>() {
		@Override
		public BackgroundVideo createFromParcel(Parcel parcel) {
			// Starts from an empty record bound to the shared table, then fills its values from
			// the parcel.
			BackgroundVideo record = new BackgroundVideo();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public BackgroundVideo[] newArray(int size) {
			return new BackgroundVideo[size];
		}
	};
}
