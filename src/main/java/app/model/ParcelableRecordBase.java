/*
 * Supplies the Parcelable CREATOR that rebuilds ParcelRecord objects from a Parcel, and ties each
 * new record to DbConfig.INSTANCE through the Record constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

public abstract class ParcelableRecordBase extends Record {
	public static final Parcelable.Creator<ParcelRecord> CREATOR
			= new Parcelable.Creator<ParcelRecord>() {
		@Override
		public ParcelRecord createFromParcel(Parcel in) {
			ParcelRecord newRec = new ParcelRecord();
			newRec.readFromParcel(in);
			return newRec;
		}

		@Override
		public ParcelRecord[] newArray(int size) {
			return new ParcelRecord[size];
		}
	};

	public ParcelableRecordBase() {
		super(DbConfig.INSTANCE);
		// Throws ClassCastException if the table set by the super constructor is not a
		// RecordSchema.
		RecordSchema schema = (RecordSchema) this.table;
	}
}
