/*
 * Record over TableCache.instance, exposed as a WorldProfileTable through columns. Its CREATOR
 * rebuilds WorldProfile objects from a Parcel by constructing an empty one and calling
 * readFromParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

public abstract class ParcelableBaseD9 extends Record {

	public WorldProfileTable columns;

	public ParcelableBaseD9() {
		super(TableCache.instance);
		this.columns = (WorldProfileTable) this.table;
	}

	public static final Parcelable.Creator<WorldProfile > CREATOR
			= new Parcelable.Creator<WorldProfile >() {
		@Override
		public WorldProfile createFromParcel(Parcel parcel) {
			WorldProfile entity = new WorldProfile();
			entity.readFromParcel(parcel);
			return entity;
		}
		@Override
		public WorldProfile[] newArray(int size) {
			return new WorldProfile[size];
		}
	};

}
