package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.ProjectIdField;

public abstract class LinkedLongEntity extends app.orm.Record {

    public static final Parcelable.Creator<LinkedLongRecord> CREATOR = new Parcelable.Creator<LinkedLongRecord>() {
        @Override
        public LinkedLongRecord createFromParcel(Parcel in) {
            LinkedLongRecord record = new LinkedLongRecord();
            record.readFromParcel(in);
            return record;
        }

        @Override
        public LinkedLongRecord[] newArray(int size) {
            return new LinkedLongRecord[size];
        }
    };

    public app.model.LinkedLongTable table;

    public LinkedLongEntity() {
        // Binds to FetchMode.instance; the cast below fails unless it is a LinkedLongTable.
        super(FetchMode.instance);
        table = (LinkedLongTable) super.table;
    }

    public final Long getLinkedId() {
        // Returns null when no linked id is stored, otherwise the wrapped id value.
        ProjectIdField field = (ProjectIdField) values.get(table.linkedIdColumn);
        return field == null ? null : field.getId();
    }
}
