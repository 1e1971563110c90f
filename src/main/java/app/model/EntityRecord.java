/*
 * Record bound to the table held by AppContextHolderC.instance, which the constructor casts to
 * ExtraEntityTable; CREATOR rebuilds ExtraEntity objects from a Parcel by filling an empty one
 * with readFromParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

public abstract class EntityRecord extends Record {
    public static final Parcelable.Creator<ExtraEntity> CREATOR = new Parcelable.Creator<ExtraEntity>() {
        @Override
        public final ExtraEntity createFromParcel(Parcel source) {
            ExtraEntity r = new ExtraEntity();
            r.readFromParcel(source);
            return r;
        }

        @Override
        public final ExtraEntity[] newArray(int sz) {
            return new ExtraEntity[sz];
        }
    };

    public EntityRecord() {
        super(AppContextHolderC.instance);
        ExtraEntityTable extraEntityTable = (ExtraEntityTable)table;
    }

}
