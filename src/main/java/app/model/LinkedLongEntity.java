/*
 * Record bound to FetchMode.instance that reads a linked id out of a ProjectIdField value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.ProjectIdField;

public abstract class LinkedLongEntity extends app.orm.Record {

    /**
     * Parcel creator that builds LinkedLongTable objects and fills each one with readFromParcel.
     */
    public static final Parcelable.Creator<LinkedLongTable> CREATOR = new Parcelable.Creator<LinkedLongTable>() {
        @Override
        public LinkedLongTable createFromParcel(Parcel in) {
            LinkedLongTable record = new LinkedLongTable();
            record.readFromParcel(in);
            return record;
        }

        @Override
        public LinkedLongTable[] newArray(int size) {
            return new LinkedLongTable[size];
        }
    };

    public BackgroundTable table;

    public LinkedLongEntity() {
        // Binds to FetchMode.instance, the background table.
        super(FetchMode.instance);
        table = (BackgroundTable) super.table;
    }

    public final Long getLinkedId() {
        // Gives null when no id value is stored; otherwise unwraps the ProjectIdField to its id.
        ProjectIdField field = (ProjectIdField) values.get(table.idColumn);
        return field == null ? null : field.getId();
    }
}
